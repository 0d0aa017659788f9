package com.zenlanor.cma.diytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiyThemeLayerTest {

	@Test
	public void tapOpensTheDiyThemePageInTheBrowser() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		View widget = View.inflate(launcher, new DiyThemeInfo().getLayoutId(), null);
		widget.performClick();

		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String url = intent.getData().toString();
		assertTrue(url, url.startsWith("http://m.homescreen.example/?from=home"));
		assertTrue(url, url.contains("&model=" + java.net.URLEncoder.encode(Build.MODEL, "UTF-8")));
		assertTrue(url, url.endsWith("&version=" + launcher.getPackageManager()
				.getPackageInfo(launcher.getPackageName(), 0).versionName));
	}
}
