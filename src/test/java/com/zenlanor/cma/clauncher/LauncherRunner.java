/*
 * Test helpers shared by the launcher tests: start builds a Launcher through Robolectric and waits
 * for its workspace to load, find walks a view tree depth-first, and install registers an app with
 * the shadow package manager. QueryProvider gives read-only providers a base whose write methods
 * do nothing.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
		// Set before the activity is built, so it holds from onCreate on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Polls up to 500 times, each round sleeping 10 ms and running 10 ms of main-looper time,
		// so about 5 seconds at most. The assert fails the test if loading never ends.
		for (int i = 0; i < 500 && launcher.workspaceLoading; i++) {
			Thread.sleep(10);
			idle(10);
		}
		assertFalse(launcher.workspaceLoading);
		// A further second of looper time lets posts made after loading run.
		idle(1000);
		return launcher;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The first view under root of type (with text, if given). */
	static <T extends View> T find(View root, Class<T> type, CharSequence text) {
		// The cast to TextView happens only when text is given, so a text match requires type to
		// be a TextView class. The root is checked before its children, and the first match wins.
		if (type.isInstance(root) && (text == null || text.toString().contentEquals(((TextView) root).getText()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** An app with a launcher entry, also answering action (with category) if given; its activity's info. */
	static ActivityInfo install(ComponentName component, String action, String category) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Reuses an activity already registered for the component, so calling install twice is
		// allowed.
		ActivityInfo info = pm.addActivityIfNotPresent(component);
		if (action != null) {
			IntentFilter filter = new IntentFilter(action);
			// The default category is added because implicit intents passed to startActivity
			// resolve only to filters that list it.
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			if (category != null) {
				filter.addCategory(category);
			}
			pm.addIntentFilterForActivity(component, filter);
		}
		// Every app gets the MAIN/LAUNCHER filter, which makes it appear in the launcher's app
		// list.
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, main);
		return info;
	}

	/** A content provider of the system that tests only read from. */
	abstract static class QueryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
