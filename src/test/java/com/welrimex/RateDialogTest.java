/*
 * Opens HomeBlankActivity, which shows a RateDialog during setup, and checks what each button does
 * depending on which market apps can be resolved. Before each test, checkActivities is turned on,
 * so a start that nothing resolves throws instead of being recorded. That is what makes the
 * no-market case show up as nothing started. Every path ends the same way: the dialog is dismissed
 * and the activity is finishing.
 */
package com.welrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.tuyi.tubur.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The rate dialog as HomeBlankActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
	/**
	 * Shared with GooglePlayUtilTest. The package is GooglePlayUtil's own constant, so test and
	 * code agree on which package is Play.
	 */
	static final ComponentName PLAY = new ComponentName(GooglePlayUtil.GOOGLEPLAYAPP,
			"com.android.vending.AssetBrowserActivity");

	private HomeBlankActivity activity;
	private Dialog dialog;

	@Before
	public void open() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity = Robolectric.buildActivity(HomeBlankActivity.class).setup().get();
		// The dialog is taken as the latest one shown, so it has to be the RateDialog that setup
		// just opened.
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RateDialog);
		assertTrue(dialog.isShowing());
	}

	/** Play, with the market page filter its store activity has. */
	static void installPlay(Context context) {
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.addActivityIfNotPresent(PLAY);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		pm.addIntentFilterForActivity(PLAY, filter);
	}

	/**
	 * Clicks rate, runs the main looper so posted work finishes, and checks that the dialog closed
	 * and the activity is finishing. Returns the started activity's intent, or null if none was
	 * recorded.
	 */
	private Intent clickRate() {
		dialog.findViewById(R.id.rate_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rateOpensTheOwnPageInPlay() {
		installPlay(activity);
		Intent market = clickRate();
		assertEquals(PLAY, market.getComponent());
		assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
	}

	@Test
	public void rateWithoutPlayUsesAnyHandler() {
		// The same market URI the dialog asks for, registered against an unrelated market
		// activity, so only implicit resolution can reach it.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = shadowOf(activity.getPackageManager())
				.addActivityIfNotPresent(new ComponentName("other.market", "other.market.Details"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, handler);
		Intent market = clickRate();
		// The intent is left implicit rather than pinned to Play, yet it carries the same data.
		assertNull(market.getComponent());
		assertEquals(view.getData(), market.getData());
	}

	@Test
	public void rateWithNoMarketAppAtAllOpensNothing() {
		// With neither Play nor any other handler the start records nothing, while clickRate still
		// checks that the dialog closes and the activity finishes.
		assertNull(clickRate());
	}

	@Test
	public void closeDismissesAndOpensNothing() {
		dialog.findViewById(R.id.close_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
