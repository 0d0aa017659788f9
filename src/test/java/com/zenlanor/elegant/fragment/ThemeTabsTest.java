/*
 * Robolectric tests that drive the theme store's tabs in ThemeActivity, each against its own
 * WallpaperStoreServer rule. store builds the activity and WallpaperStoreServer.tab picks the
 * fragment at a pager position. Each test then hands WallpaperStoreServer.await a condition before
 * it asserts, mostly through awaitItems on an adapter's item count. scrollToEnd imitates reaching
 * the end of a list by calling the fragment's own scroll callbacks. openTheme chains these steps
 * to tap one theme in the Picks list and returns the intent that the tap started.
 */
package com.zenlanor.elegant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenlanor.elegant.StoreHost;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.ThemeActivity;
import com.zenlanor.elegant.ThemeDetailsActivity;
import com.zenlanor.elegant.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.WallpaperStoreServer;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabsTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	/**
	 * The condition compares with ==, so it holds only at exactly count items; an adapter that
	 * passes count in one step never matches.
	 */
	static void awaitItems(final ThemeBaseFragment<?> f, final int count) throws Exception {
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return f.adapter.getItems().size() == count;
			}
		});
	}

	/** Scrolls the list to its end and lets it settle, as a user does. */
	static void scrollToEnd(ThemeBaseFragment<?> f) {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// Arguments follow AbsListView.OnScrollListener: first visible item 5, 3 visible, 8 in
		// total, so 5 + 3 = 8 puts the last item on screen.
		f.onScroll(list, 5, 3, 8);
		// State 0 is SCROLL_STATE_IDLE, when the scroll has settled.
		f.onScrollStateChanged(list, 0);
	}

	/** Opens the store and taps the theme with this id in the Picks list; the intent it starts. */
	public static Intent openTheme(String themeId) throws Exception {
		ThemeActivity activity = store();
		ThemePicksTabFragment picks = (ThemePicksTabFragment) WallpaperStoreServer.tab(activity, 0);
		awaitItems(picks, 18);
		int[] cells = { R.id.themeItemLeft, R.id.themeItemCenter, R.id.themeItemRight };
		// Rows hold three themes, so item i sits in row i / 3 at cell i % 3; item 7, for example,
		// is row 2, centre cell. The loop does not stop at a match, and when no id matches nothing
		// is clicked.
		for (int i = 0; i < 18; i++) {
			if (themeId.equals(((ThemeInfoModel) picks.adapter.getItems().get(i)).themeId)) {
				View row = picks.adapter.getView(i / 3, null, new FrameLayout(activity));
				row.findViewById(cells[i % 3]).findViewById(R.id.themeFrame).performClick();
			}
		}
		// Robolectric hands back the next intent this activity started, or null when none was
		// started.
		return shadowOf(activity).getNextStartedActivity();
	}

	static ThemeActivity store() {
		return Robolectric.buildActivity(ThemeActivity.class).setup().get();
	}

	@Test
	public void picksTabPagesAfterTheLastThemeAndShowsTheHeader() throws Exception {
		final ThemePicksTabFragment picks = (ThemePicksTabFragment) WallpaperStoreServer.tab(store(), 0);
		awaitItems(picks, 18);
		// The list shows in the page's own content area, not beside it in the pager.
		assertTrue(picks.container.getChildAt(picks.container.getChildCount() - 1) instanceof ListView);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return picks.headerAdapter.getCount() == 2;
			}
		});
		// Most downloaded first; the next page starts after the last theme shown.
		assertEquals("1001", ((ThemeInfoModel) picks.adapter.getItems().get(0)).themeId);
		scrollToEnd(picks);
		awaitItems(picks, 20);
		// The second page takes the list from 18 to 20 items, and endReached is still false after
		// it.
		assertFalse(picks.endReached);

		// A short page ends the paging.
		scrollToEnd(picks);
		// Nothing waits before this check, so the flag and the noMoreData toast are expected to be
		// set within the scroll calls themselves.
		assertTrue(picks.endReached);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noMoreData),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picksLoadWhenTheAppsMetaDataHasNoChannel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Swaps in an empty metadata Bundle through Robolectric's package manager shadow; this has
		// to happen before store builds the activity.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = new Bundle();
		awaitItems((ThemePicksTabFragment) WallpaperStoreServer.tab(store(), 0), 18);
	}

	@Test
	public void categoriesTabOpensTheThemesOfACategory() throws Exception {
		ThemeActivity activity = store();
		ThemeCategoryTabFragment categories = (ThemeCategoryTabFragment) WallpaperStoreServer.tab(activity, 2);
		((ViewPager) activity.findViewById(R.id.tabViewPager)).setCurrentItem(2);
		awaitItems(categories, 4);

		View row = categories.adapter.getView(0, null, new FrameLayout(activity));
		row.findViewById(R.id.categoryLeftItem).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThemeDetailsActivity.class.getName(), intent.getComponent().getClassName());

		// ThemeDetailsActivity is built from the category intent and holds a ThemeTopTabFragment
		// here, while the subject test finds a ThemeSubjectListFragment in the same activity.
		ThemeDetailsActivity details = Robolectric.buildActivity(ThemeDetailsActivity.class, intent).setup().get();
		final ThemeTopTabFragment themes = (ThemeTopTabFragment) details.getSupportFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		awaitItems(themes, 6);
		for (Object theme : themes.adapter.getItems()) {
			assertEquals("1", ((ThemeInfoModel) theme).category);
		}
	}

	@Test
	public void aFailedLoadShowsTheErrorViewAndRefreshLoadsAgain() throws Exception {
		String server = StoreHost.base;
		// StoreHost.base is a static field shared by every test, so it is saved first and restored
		// before the refresh; port 1 on loopback is expected to refuse, which makes the first load
		// fail.
		StoreHost.base = "http://127.0.0.1:1";
		final ThemePicksTabFragment picks = (ThemePicksTabFragment) WallpaperStoreServer.tab(store(), 0);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return picks.emptyView.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, picks.adapter.getItems().size());

		StoreHost.base = server;
		picks.getView().findViewById(R.id.refreshButton).performClick();
		awaitItems(picks, 18);
		assertEquals(View.GONE, picks.emptyView.getVisibility());
	}

	@Test
	public void headerSubjectShowsItsThemesAndLeadsToTheSubjectList() throws Exception {
		ThemeActivity activity = store();
		final ThemePicksTabFragment picks = (ThemePicksTabFragment) WallpaperStoreServer.tab(activity, 0);
		WallpaperStoreServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// getItems holds 4 here while the paging test counts 2, which fits two items to a
				// header page.
				return picks.headerAdapter.getItems().size() == 4;
			}
		});
		// The first header page shows the last two items: a theme, then the subject "Summer picks".
		View page = (View) picks.headerAdapter.instantiateItem(new FrameLayout(activity), 0);
		page.findViewById(R.id.picksHeaderImageRight).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThemeSubjectDtailActivity.class.getName(), intent.getComponent().getClassName());

		ThemeSubjectDtailActivity subject = Robolectric.buildActivity(ThemeSubjectDtailActivity.class, intent)
				.setup().get();
		ThemeSubjectDetailFragment themes = (ThemeSubjectDetailFragment) subject.getSupportFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		awaitItems(themes, 5);
		assertEquals("1016", ((ThemeInfoModel) themes.adapter.getItems().get(4)).themeId);

		// The subject screen's action button starts the subject list, opened in
		// ThemeDetailsActivity, which holds 3 subjects.
		subject.findViewById(R.id.actionButton).performClick();
		Intent list = shadowOf(subject).getNextStartedActivity();
		ThemeDetailsActivity subjects = Robolectric.buildActivity(ThemeDetailsActivity.class, list).setup().get();
		ThemeSubjectListFragment subjectList = (ThemeSubjectListFragment) subjects.getSupportFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		awaitItems(subjectList, 3);
	}
}
