/*
 * Robolectric tests for the wallpaper list fragments inside WallPaperMainActivity, each against
 * its own WallpaperStoreServer rule. tab casts the fragment at a pager position, and awaitCount
 * hands WallpaperStoreServer.await a condition on that fragment's units. The tests cover paging
 * until a short page arrives, the error layout and its retry, and merging a page that repeats a
 * loaded wallpaper. They also check that thumbnails from ImageManager's shared instance still load
 * after the wallpaper store closes.
 */
package com.zenlanor.elegant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.StoreHost;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.WallPaperMainActivity;
import com.zenlanor.elegant.WallPaperNativeActivity;
import com.zenlanor.elegant.WallpaperStoreServer;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallPaperFragmentBaseTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	private static WallPaperFragmentBase tab(WallPaperMainActivity activity, int position) throws Exception {
		return (WallPaperFragmentBase) WallpaperStoreServer.tab(activity, position);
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
		// Each scroll shows the tail of the list: 0 + 6 covers all 6 units, then 6 + 6 covers all
		// 12. The next page brings only 2, which reaches 14 and sets noMoreData.
		newTab.onScroll(newTab.gridView, 6, 6, 12);
		newTab.onScrollStateChanged(newTab.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitCount(newTab, 14);
		assertTrue(newTab.noMoreData);

		// The header's local button opens the downloaded wallpapers.
		activity.findViewById(R.id.actionButton).performClick();
		assertEquals(WallPaperNativeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
		String server = StoreHost.base;
		// StoreHost.base is static and shared by all tests, so it is kept and restored before the
		// retry.
		StoreHost.base = "http://127.0.0.1:1";
		WallPaperMainActivity activity = Robolectric.buildActivity(WallPaperMainActivity.class).setup().get();
		final WallPaperFragmentBase newTab = tab(activity, 0);
		final View error = newTab.getView().findViewById(R.id.error_layout);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return error.getVisibility() == View.VISIBLE;
			}
		});
		// While the error layout shows, the grid is INVISIBLE rather than GONE, so it keeps its
		// place in the layout.
		assertEquals(View.INVISIBLE, newTab.gridView.getVisibility());

		StoreHost.base = server;
		error.findViewById(R.id.retry_button).performClick();
		awaitCount(newTab, 6);
		assertEquals(View.VISIBLE, newTab.gridView.getVisibility());
	}

	@Test
	public void pageOverlappingTheLoadedOnesAddsOnlyNewWallpapers() throws Exception {
		WallPaperMainActivity activity = Robolectric.buildActivity(WallPaperMainActivity.class).setup().get();
		WallPaperFragmentBase hotTab = tab(activity, 1);
		awaitCount(hotTab, 6);
		// onResponse gets a hand-built page. Its first entry repeats the id of the sixth loaded
		// unit (index 5), and its second has the new id "999". Only the new one is appended, at
		// index 6, for 7 units, and the test expects noMoreData after this two-entry page.
		hotTab.onResponse(new JSONObject("{\"data\":{\"paperList\":[{\"id\":\"" + hotTab.units.get(5).unitId
				+ "\"},{\"id\":\"999\",\"name\":\"new\"}]}}"));
		assertEquals(7, hotTab.units.size());
		assertEquals("new", hotTab.units.get(6).unitName);
		assertTrue(hotTab.noMoreData);
	}

	@Test
	public void themeImagesStillLoadAfterTheWallpaperStoreCloses() throws Exception {
		show("1001");
		// Building the store through setup and then destroying it runs its teardown; the second
		// show then needs ImageManager's single instance to keep loading images.
		Robolectric.buildActivity(WallPaperMainActivity.class).setup().destroy();
		show("1002");
	}

	/** Shows a theme's thumbnail through the store's image manager, as the theme lists do. */
	private static void show(String themeId) throws Exception {
		ThemeInfoModel theme = new ThemeInfoModel();
		// The thumbnail URL is built on StoreHost.base, the same host these tests load from.
		theme.thumbnail = StoreHost.base + "/files/images/" + themeId + "-thumb.png";
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageManager.getInstance().displayImage(RuntimeEnvironment.getApplication(), theme, view, 0, 0, 0, 0);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});
	}
}
