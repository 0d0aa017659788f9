package com.zenlanor.elegant;

import android.os.Message;

final class ThemeLoadThread extends Thread {
	final MyThemes themes;

	ThemeLoadThread(MyThemes themes) {
		this.themes = themes;
	}

	public final void run() {
		// The query runs on this worker thread. The views are refreshed only through the handler
		// message below.
		this.themes.themeList = themes.themeManager.queryThemes(null);

		for (int i = 0; i < this.themes.themeList.size(); i++)
			if ("1".equals(this.themes.themeList.get(i).inUse)) {
				// Runs once for each record in use, not once in total.
				MyThemes.markLoaded(themes);
			}
		Message message = Message.obtain();
		message.what = 0;
		this.themes.handler.sendMessage(message);
	}
}
