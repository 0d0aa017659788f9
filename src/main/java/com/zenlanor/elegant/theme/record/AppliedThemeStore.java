package com.zenlanor.elegant.theme.record;

import android.content.Context;

import com.zenlanor.elegant.dao.ThemeDao;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;

/**
 * Records the theme the launcher applied as the one in use (theme.in_use), as My Themes shows it.
 */
public final class AppliedThemeStore {

	private final ThemeDao themeDao;

	public AppliedThemeStore(Context context) {
		themeDao = new ThemeSqliteDao(context);
	}

	/**
	 * @param themeId the theme's only_id
	 */
	public final void save(String themeId) {
		themeDao.setInUse(themeId);
	}

}
