package com.zenlanor.cma.clauncher.startup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the "set as default launcher" prompt remembers: how often HOME brought the launcher back
 * while it was not the default, and whether the prompt may still be shown.
 */
public final class StartupPrefs {
	private final SharedPreferences prefs;

	public StartupPrefs(Context context) {
		prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
	}

	public int getLaunchCount() {
		return prefs.getInt("launch_count", 0);
	}

	public void setLaunchCount(int count) {
		prefs.edit().putInt("launch_count", count).commit();
	}

	public boolean isPromptEnabled() {
		return prefs.getBoolean("prompt_enabled", true);
	}

	/** The user agreed to the prompt: it is not shown again and the count starts over. */
	public void clearWake() {
		prefs.edit().putBoolean("prompt_enabled", false).putInt("launch_count", 0).commit();
	}
}
