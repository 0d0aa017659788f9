package com.zenlanor.elegant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowStatFs;

import storeserver.StoreServer;

/**
 * Test rule: the store server stand-in on a free port, with the app pointed at it and 100 MB free
 * on external storage.
 */
public final class WallpaperStoreServer extends ExternalResource {
	public StoreServer server;

	@Override
	protected void before() throws Throwable {
		server = StoreServer.startLocal();
		StoreHost.base = server.getBaseUrl();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
	}

	@Override
	protected void after() {
		server.stop();
		StoreHost.base = null;
		ImageManager.getInstance().releaseAll();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The page fragment at the position of a store tab pager, once the pager has made it. */
	public static Fragment tab(final FragmentActivity activity, int position) throws Exception {
		final String tag = "android:switcher:" + ViewIds.tabViewPager + ":" + position;
		await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
			}
		});
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}
}
