/*
 * Checks GooglePlayUtil against Robolectric's package manager: whether Play counts as installed,
 * which intent each opener starts, and what the redirect callback reports. Each test gets a fresh
 * Activity and reads the starts recorded on its shadow. getNextStartedActivity pops them in order,
 * so each read has to follow the start it checks. The Play component and installPlay come from
 * RateDialogTest, so both test classes resolve the same activity.
 */
package com.welrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayUtilTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ShadowActivity shadow = shadowOf(activity);

	@Test
	public void playIsFoundAndOpensByUrlOrInTheBrowser() {
		// With nothing installed the check is false; installing a bare PackageInfo that only has
		// the package name is enough to make it true.
		assertFalse(GooglePlayUtil.googlePlayIsInstalled(activity));
		PackageInfo play = new PackageInfo();
		play.packageName = GooglePlayUtil.GOOGLEPLAYAPP;
		shadowOf(activity.getPackageManager()).installPackage(play);
		assertTrue(GooglePlayUtil.googlePlayIsInstalled(activity));

		GooglePlayUtil.startGoogleByUrl(activity, "market://search?q=launcher");
		Intent byUrl = shadow.getNextStartedActivity();
		// Opening by URL pins Play's component. The browse opener below leaves the component null,
		// so ACTION_VIEW is resolved by whatever handles the https URL.
		assertEquals(RateDialogTest.PLAY, byUrl.getComponent());
		assertEquals("market://search?q=launcher", byUrl.getDataString());

		GooglePlayUtil.startDetailAppToMarketsByBrowse(activity, "https://example.org/app");
		Intent browse = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertNull(browse.getComponent());
		assertEquals("https://example.org/app", browse.getDataString());
	}

	@Test
	public void callbackTellsPlayFromFallback() {
		// With checkActivities on, a start that nothing resolves throws instead of being recorded.
		// So the first call, made before Play exists, starts nothing and reports 2, and the call
		// after installPlay reports 0.
		shadowOf(activity.getApplication()).checkActivities(true);
		final List<Integer> status = new ArrayList<Integer>();
		GooglePlayUtil.GooglePlayRedirectCallback callback = status::add;
		GooglePlayUtil.startGooglePlay(activity, "market://details?id=x", callback);
		assertNull(shadow.getNextStartedActivity());
		RateDialogTest.installPlay(activity);
		GooglePlayUtil.startGooglePlay(activity, "market://details?id=x", callback);
		assertEquals("[2, 0]", status.toString());
	}

	@Test
	public void marketsWithoutAnyHandlerIsSwallowed() {
		// No handler exists for the markets intent here, so the test passes only if startMarkets
		// absorbs the failed start rather than throwing.
		shadowOf(activity.getApplication()).checkActivities(true);
		GooglePlayUtil.startMarkets(activity, "com.example");
		assertNull(shadow.getNextStartedActivity());
	}
}
