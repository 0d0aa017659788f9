/*
 * Removes from a fetched theme list every theme whose themeId matches a record stored in the local
 * theme database. It then hands the list to the recommendation adapter.
 */
package com.zenlanor.elegant;

import android.text.TextUtils;

import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeRecord;

import java.util.ArrayList;
import java.util.List;

final class ThemeFilterRunnable implements Runnable {
	final ThemeListCallback owner;
	private final List themes;

	ThemeFilterRunnable(ThemeListCallback themelistcallback, List list) {
		owner = themelistcallback;
		themes = list;
	}

	@Override
	public final void run() {
		// Themes already stored locally are left out of the recommendations.
		ArrayList<ThemeRecord> records = (new ThemeSqliteDao(owner.activity.getApplicationContext()))
				.queryThemes(null);
		if (records != null) {
			for (ThemeRecord themerecord : records) {
				// Each record removes at most one matching theme. The break leaves the loop right
				// after the remove, so iteration never continues over the changed list.
				for (ThemeInfoModel model : (List<ThemeInfoModel>) themes) {
					if (TextUtils.equals(themerecord.themeId, model.themeId)) {
						themes.remove(model);
						break;
					}
				}
			}

			owner.activity.recommendAdapter.setItems(themes);
		} else {
			owner.activity.recommendAdapter.setItems(themes);
		}
	}
}
