/*
 * Routes taps on the theme grid by position. 0 is the default theme, themeList.size() + 1 is the
 * "more" cell, and positions between map to themeList[position - 1]. The default cell shows a
 * notice while firstLoad is set. Otherwise it broadcasts the default-theme action, passes null to
 * setInUse, returns result 801 and closes. The more cell opens ThemeActivity and closes this
 * screen. A theme cell opens the detail screen for a result.
 */
package com.zenlanor.elegant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeRecord;
import com.umeng.analytics.MobclickAgent;
import com.tuyi.tubur.R;

 final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	final MyThemes themes;

	ThemeItemClickListener(MyThemes themes) {
		this.themes = themes;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) { // 点击的是默认主题
			// The default theme's mark is shown during first load, so tapping it only shows the
			// notice.
			if (themes.firstLoad) {
				Toast.makeText(themes.getApplicationContext(),
						R.string.defaultThemeNotice, Toast.LENGTH_SHORT).show();
			} else {
				MobclickAgent.onEvent(themes.getApplicationContext(), "elegant_click_theme_native_default");
				Intent intent = new Intent();
				intent.setAction("com.zenlanor.clauncher.theme.defaulttheme");
				themes.sendBroadcast(intent);
				// The result code is set before finish so the caller receives 801 when this screen
				// closes.
				themes.themeManager.setInUse((String) null);
				themes.setResult(801);
				themes.finish();
			}
		} else if (position == this.themes.themeList.size() + 1) {
			// 点击主题更多
			MobclickAgent.onEvent(themes.getApplicationContext(), "elegant_click_theme_native_more");
			Intent i = new Intent(themes.getApplicationContext(),ThemeActivity.class);
			themes.startActivity(i);
			themes.finish();
		} else {
			Bundle bundle = new Bundle();
			ThemeRecord record = themes.themeList
					.get(position - 1);
			// Copies the record into a parcelable model for the detail screen. audioFormat takes
			// record.resourceFrom.
			ThemeInfoModel model = new ThemeInfoModel();
			model.databaseId = record.onlyId;
			model.title = record.title;
			model.author = record.author;
			model.size = record.totalSize;
			model.description = record.description;
			model.previews = record.getPreviews();
			model.themeId = record.themeId;
			model.url = record.url;
			model.thumbnail = record.thumbnail;
			model.audioFormat = record.resourceFrom;
			bundle.putParcelable("theme_info", model);
			Intent detailIntent = new Intent(themes.getApplicationContext(),
					ThemePreviewDetailActivity.class);
			detailIntent.putExtras(bundle);
			// Started for a result with request code 291, so this screen stays open, unlike the
			// other two branches.
			themes.startActivityForResult(detailIntent, 291);
		}
	}
}
