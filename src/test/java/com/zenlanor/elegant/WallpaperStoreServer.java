/*
 * A JUnit rule that gives each test a running StoreServer on a local port, the app's
 * StoreHost.base pointed at it, mounted external storage with its folders made, and fixed StatFs
 * figures. after undoes this in reverse: it stops the server, clears the base URL, releases images
 * and drops the wallpaper DAO singleton and its database file. The static helpers serve all the
 * activity tests: await drives the main looper until a condition holds, tab finds a pager's
 * fragment, and units builds wallpaper lists from the base URL, so units must only be called once
 * before has run.
 */
package com.zenlanor.elegant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zenlanor.elegant.storage.StoragePaths;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.zenlanor.elegant.database.WallPaperDao;
import com.zenlanor.elegant.model.WallPaperUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import storeserver.StoreServer;
import com.tuyi.tubur.R;

/**
 * Test rule: the store server stand-in on a free port, with the app pointed at it and 100 MB free
 * on external storage.
 */
public final class WallpaperStoreServer extends ExternalResource {
	public StoreServer server;

	@Override
	protected void before() throws Throwable {
		// Mounted before the store's paths are first read; their folders made again in case an
		// earlier test's storage was removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(StoragePaths.volleyDir).mkdirs();
		new File(StoragePaths.getThemeResourcesDir()).mkdirs();
		server = StoreServer.startLocal();
		// Tests and units read this URL to build store addresses. It is reset to null after each
		// test.
		StoreHost.base = server.getBaseUrl();
		// The StatFs figures are registered for the external storage root after its state is set
		// to mounted.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
	}

	@Override
	protected void after() {
		server.stop();
		StoreHost.base = null;
		ImageManager.getInstance().releaseAll();
		// Each test starts with no wallpaper downloads.
		ReflectionHelpers.setStaticField(WallPaperDao.class, "instance", null);
		new File(com.zenlanor.elegant.storage.PicWallStoragePaths.getDbPath()).delete();
	}

	/** Runs the main looper, its clock going with the real one, until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 10 ms of real time and then moves the looper clock by 10 ms, so
		// delayed posts and background threads advance together. A condition that already holds
		// returns without any wait. After 10 s the assertTrue fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** The page fragment at the position of a store tab pager, once the pager has made it. */
	public static Fragment tab(final FragmentActivity activity, int position) throws Exception {
		// This matches the tag FragmentPagerAdapter gives its fragments with the default item id,
		// "android:switcher:<pager view id>:<position>".
		final String tag = "android:switcher:" + R.id.tabViewPager + ":" + position;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
			}
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Wallpapers of the store data, as the list screens pass them on. */
	public static ArrayList<WallPaperUnit> units(String... ids) {
		ArrayList<WallPaperUnit> units = new ArrayList<WallPaperUnit>();
		for (String id : ids) {
			WallPaperUnit unit = new WallPaperUnit();
			unit.unitId = id;
			// For id "101" this gives iconPath <base>/files/wallpapers/101/ and path
			// <base>/files/wallpapers/101/wallpaper.png. Only unitId, iconPath and path are set.
			unit.iconPath = StoreHost.base + "/files/wallpapers/" + id + "/";
			unit.path = unit.iconPath + "wallpaper.png";
			units.add(unit);
		}
		return units;
	}
}
