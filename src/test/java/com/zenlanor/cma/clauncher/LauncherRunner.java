package com.zenlanor.cma.clauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Starts the launcher as the HOME activity and lets it load its home screen. */
final class LauncherRunner {
	private LauncherRunner() {
	}

	static Launcher start() throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		for (int i = 0; i < 500 && launcher.workspaceLoading; i++) {
			Thread.sleep(10);
			idle(10);
		}
		idle(1000);
		return launcher;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** An app with a launcher entry, also answering action (with category) if given. */
	static void install(ComponentName component, String action, String category) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(component);
		if (action != null) {
			IntentFilter filter = new IntentFilter(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			if (category != null) {
				filter.addCategory(category);
			}
			pm.addIntentFilterForActivity(component, filter);
		}
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, main);
	}
}
