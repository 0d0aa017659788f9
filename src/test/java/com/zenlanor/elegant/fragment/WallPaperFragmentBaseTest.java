package com.zenlanor.elegant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.zenlanor.elegant.ViewIds;
import com.zenlanor.elegant.WallPaperMainActivity;
import com.zenlanor.elegant.WallpaperStoreServer;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperFragmentBaseTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	private WallPaperFragmentBase tab(WallPaperMainActivity activity, int position) throws Exception {
		final WallPaperMainActivity a = activity;
		final String tag = "android:switcher:" + ViewIds.tabViewPager + ":" + position;
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return a.getSupportFragmentManager().findFragmentByTag(tag) != null;
			}
		});
		return (WallPaperFragmentBase) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void awaitCount(final WallPaperFragmentBase f, final int count) throws Exception {
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return f.units.size() == count;
			}
		});
	}

	@Test
	public void newTabPagesUntilAShortPage() throws Exception {
		WallPaperMainActivity activity = Robolectric.buildActivity(WallPaperMainActivity.class).setup().get();
		WallPaperFragmentBase newTab = tab(activity, 0);
		awaitCount(newTab, 6);
		assertEquals("108", newTab.units.get(1).unitId);
		assertFalse(newTab.noMoreData);

		// Scrolling stops on the last loaded wallpaper: the next page follows it.
		newTab.onScroll(newTab.gridView, 0, 6, 6);
		newTab.onScrollStateChanged(newTab.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitCount(newTab, 12);
		newTab.onScroll(newTab.gridView, 6, 6, 12);
		newTab.onScrollStateChanged(newTab.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitCount(newTab, 14);
		assertTrue(newTab.noMoreData);
	}
}
