/*
 * Boots the launcher end to end inside Robolectric and saves a picture of its first screen. Before
 * the Launcher activity is built, the test prepares everything it may query at startup: mounted
 * external storage with disk stats, a local store server whose address goes into StoreHost.base,
 * and activities for the home screen's default apps. It then runs about three seconds of mixed
 * real and looper time, lays out the decor view at its own size, and draws it over a solid
 * background into a PNG. The server is stopped in a finally block whatever happens.
 */
package com.tuyi.tubur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.StoreHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import storeserver.StoreServer;

/**
 * The start: runs the app under Robolectric, the host here. Starts the store server stand-in,
 * installs the apps the default home screen names, launches Launcher as the HOME activity through create/start/resume on a fresh data directory, lets it load for a few seconds and
 * writes a PNG of its window to target/start/screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/** The apps the default home screen names, by the action and category it finds them with. */
	private static final String[][] APPS = {
			{ "dialer", Intent.ACTION_DIAL, null },
			{ "messaging", Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING },
			{ "browser", Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER },
			{ "camera", "android.media.action.STILL_IMAGE_CAMERA", null },
			{ "gallery", Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY },
			{ "settings", "android.settings.SETTINGS", null },
			{ "calculator", Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR },
			{ "calendar", Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR },
			{ "contacts", Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS },
			{ "clock", "android.intent.action.SHOW_ALARMS", null } };

	/**
	 * Registers one activity per APPS row. For example, "dialer" becomes
	 * com.example.dialer/com.example.dialer.Main, labelled "Dialer". Each activity gets the row's
	 * action with CATEGORY_DEFAULT, plus the optional extra category, so implicit lookups such as
	 * ACTION_DIAL resolve to it. A second MAIN/LAUNCHER filter makes it appear as a launchable app
	 * as well.
	 */
	private static void installApps() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		for (String[] app : APPS) {
			ComponentName component = new ComponentName("com.example." + app[0], "com.example." + app[0] + ".Main");
			ActivityInfo info = new ActivityInfo();
			info.packageName = component.getPackageName();
			info.name = component.getClassName();
			info.nonLocalizedLabel = Character.toUpperCase(app[0].charAt(0)) + app[0].substring(1);
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			pm.addOrUpdateActivity(info);
			IntentFilter filter = new IntentFilter(app[1]);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			// A null third column means the action alone identifies the app, as for dialer,
			// camera, settings and clock.
			if (app[2] != null) {
				filter.addCategory(app[2]);
			}
			pm.addIntentFilterForActivity(component, filter);
			IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(component, main);
		}
	}

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same count is given for total, free and available blocks, so free-space checks see
		// the external storage as entirely free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
		StoreServer server = StoreServer.startLocal();
		// This must be set before the launcher is built, so any store request it makes at startup
		// goes to the local server.
		StoreHost.base = server.getBaseUrl();
		installApps();
		try {
			Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
			// setup() runs the activity through create, start, resume and visible, and the HOME
			// intent is what the activity sees as its launch intent.
			Activity activity = Robolectric.buildActivity(Launcher.class, home).setup().get();
			// Real sleeps alternate with idling the paused main looper by the same 10 ms, 300
			// times over, which is about three seconds. This gives background threads wall-clock
			// time to post their results, and gives the looper simulated time to run those results
			// and any delayed messages.
			for (int i = 0; i < 300; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			}
			View root = activity.getWindow().getDecorView();
			// The decor view is measured and laid out again at its current size, so views added or
			// changed while loading have positions before it is drawn.
			root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
			root.layout(0, 0, root.getWidth(), root.getHeight());
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.rgb(0x30, 0x4a, 0x60)); // the system wallpaper behind the window
			root.draw(canvas);
			File out = new File("target/start/screen.png");
			// Creates target/start if it is missing; the path is relative, so it lands under the
			// directory the test runs in.
			out.getParentFile().mkdirs();
			FileOutputStream stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
			System.out.println("Started " + activity.getClass().getName() + "; window written to " + out.getAbsolutePath());
		} finally {
			// Runs even when launching or drawing throws, so the server never outlives the test.
			server.stop();
		}
	}
}
