/*
 * Robolectric tests for the wallpaper categories tab, position 2 of WallPaperMainActivity, each
 * against its own WallpaperStoreServer rule. awaitCount hands WallpaperStoreServer.await a
 * condition on a grid's adapter count. A category click is followed into
 * WallPaperCategoryChildActivity and a wallpaper click into WallPaperBrowseActivity, each built
 * from the intent the previous screen started. The second test points StoreHost.base at a refusing
 * port and checks that retry loads the 4 categories.
 */
package com.zenlanor.elegant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zenlanor.elegant.StoreHost;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.WallPaperBrowseActivity;
import com.zenlanor.elegant.WallPaperCategoryChildActivity;
import com.zenlanor.elegant.WallPaperMainActivity;
import com.zenlanor.elegant.WallpaperStoreServer;
import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperFragmentCategoryTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	private static void awaitCount(final GridView grid, final int count) throws Exception {
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void categoryOpensItsWallpapersAndTheBrowser() throws Exception {
		WallPaperMainActivity main = Robolectric.buildActivity(WallPaperMainActivity.class).setup().get();
		GridView categories = (GridView) WallpaperStoreServer.tab(main, 2).getView().findViewById(R.id.category_grid);
		awaitCount(categories, 4);

		// performItemClick passes view null, position 2 and id 0 to the grid's item click
		// listener, which picks the third category.
		categories.performItemClick(null, 2, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(WallPaperCategoryChildActivity.class.getName(), open.getComponent().getClassName());
		// The category travels as the string "13", while each unit loaded for it carries the int
		// typeCode 13.
		assertEquals("13", open.getStringExtra("CategoryChildType"));

		WallPaperCategoryChildActivity child = Robolectric.buildActivity(WallPaperCategoryChildActivity.class, open).setup().get();
		GridView wallpapers = (GridView) child.findViewById(R.id.grid);
		awaitCount(wallpapers, 4);
		assertTrue(child.noMoreData);

		wallpapers.performItemClick(null, 1, 1);
		Intent browse = shadowOf(child).getNextStartedActivity();
		assertEquals(WallPaperBrowseActivity.class.getName(), browse.getComponent().getClassName());
		// The browser receives the tapped position together with all 4 units of the grid, not only
		// the tapped one.
		assertEquals(1, browse.getIntExtra("position", -1));
		ArrayList<WallPaperUnit> units = browse.getParcelableArrayListExtra("units");
		assertEquals(4, units.size());
		for (WallPaperUnit unit : units) {
			assertEquals(13, unit.wallpaperType.typeCode);
		}
	}

	@Test
	public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
		String server = StoreHost.base;
		StoreHost.base = "http://127.0.0.1:1";
		WallPaperMainActivity main = Robolectric.buildActivity(WallPaperMainActivity.class).setup().get();
		View page = WallpaperStoreServer.tab(main, 2).getView();
		final View error = page.findViewById(R.id.category_error_layout);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return error.getVisibility() == View.VISIBLE;
			}
		});

		// Restored before the retry so that the second load reaches the store host again.
		StoreHost.base = server;
		error.findViewById(R.id.retry_button).performClick();
		awaitCount((GridView) page.findViewById(R.id.category_grid), 4);
	}
}
