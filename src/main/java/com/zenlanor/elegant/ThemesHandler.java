/*
 * Runs MyThemes.initViews when a message with what 0 arrives, which ThemeLoadThread sends after
 * filling themeList. Other codes are ignored.
 */
package com.zenlanor.elegant;

import android.os.Handler;
import android.os.Message;

final class ThemesHandler extends Handler {
	final MyThemes themes;

	ThemesHandler(MyThemes themes) {
		this.themes = themes;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			MyThemes.initViews(this.themes);
			break;
		default:
			break;
		}
	}
}
