package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.cma.ShortcutManager;
import com.zenlanor.cma.clauncher.latestinstalled.LatestInstalledActivity;
import com.zenlanor.cma.clauncher.latestused.LatestUsedActivity;
import com.zenlanor.cma.clauncher.startup.StartupPrefs;
import com.zenlanor.elegant.StoreHost;
import com.zenlanor.elegant.WallpaperStoreServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import storeserver.StoreServer;

/** Desktop settings, feedback, memory clean, latest apps, unread badges, the default-launcher prompt. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private int favorites() {
		Cursor c = app.getContentResolver().query(LauncherProvider.FAVORITE_CONTENT_URI, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void resetClearsTheLauncherDataAndTheNextStartShowsTheDefaultHomeScreen() throws Exception {
		int firstStart = favorites();
		assertTrue(firstStart > 0);
		ShortcutManager.getInstance().setWelcomeFlag("true");
		File own = new File(app.getFilesDir(), "notes");
		own.createNewFile();
		DesktopSettings settings = Robolectric.buildActivity(DesktopSettings.class).setup().get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(),
				settings.getPreferenceScreen().findPreference("reset"));
		ShadowDialog.getLatestDialog().findViewById(R.id.alertButtonPositive).performClick();
		// The clearing thread runs to its end; the process restart it leaves for the main thread is dropped below.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ClearDataThread) {
				thread.join();
			}
		}
		assertEquals(0, favorites());
		assertFalse(own.exists());
		assertTrue(new File(app.getFilesDir(), "flag_reset").exists());
		assertNull(ShortcutManager.getInstance().getWelcomeFlag());

		// the process restarts: what the settings left for the main thread goes with it
		Field uiHandler = Activity.class.getDeclaredField("mHandler");
		uiHandler.setAccessible(true);
		((Handler) uiHandler.get(settings)).removeCallbacksAndMessages(null);
		Robolectric.setupContentProvider(LauncherProvider.class, LauncherProvider.AUTHORITY);
		assertEquals(firstStart, favorites());
		assertFalse(new File(app.getFilesDir(), "flag_reset").exists());
		Launcher launcher = LauncherRunner.start();
		assertNotNull(LauncherRunner.find(launcher.getWorkspace(), FolderIcon.class, null));
	}

	/** Submits the filled-in feedback screen and runs it until it shows its next message. */
	private static void submit(UserFeedBack feedback) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		feedback.findViewById(R.id.feedback_submit).performClick();
		WallpaperStoreServer.await(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndSendsAFilledOne() throws Exception {
		StoreServer server = StoreServer.startLocal();
		StoreHost.base = server.getBaseUrl();
		try {
			UserFeedBack feedback = Robolectric.buildActivity(UserFeedBack.class).setup().get();
			feedback.contentEdit.setText("   ");
			submit(feedback);
			assertEquals(app.getString(R.string.userfeedback_no_text), ShadowToast.getTextOfLatestToast());

			feedback.contentEdit.setText(" It works ");
			feedback.contactEdit.setText("me@example.org");
			assertEquals(View.VISIBLE, feedback.contentClearButton.getVisibility());
			assertEquals("10/300", feedback.contentCountText.getText().toString());
			submit(feedback);
			assertEquals(1, server.feedback.size());
			assertEquals("It works", server.feedback.get(0).get("content"));
			assertEquals("me@example.org", server.feedback.get(0).get("contact"));
			assertEquals(app.getString(R.string.userfeedback_success), ShadowToast.getTextOfLatestToast());
			assertTrue(feedback.isFinishing());
		} finally {
			server.stop();
			StoreHost.base = null;
		}
	}

	@Test
	public void feedbackTheServerDoesNotTakeFailsAndStays() throws Exception {
		StoreHost.base = "http://127.0.0.1:1";
		try {
			UserFeedBack feedback = Robolectric.buildActivity(UserFeedBack.class).setup().get();
			feedback.contentEdit.setText("It works");
			submit(feedback);
			assertEquals(app.getString(R.string.userfeedback_failed), ShadowToast.getTextOfLatestToast());
			assertFalse(feedback.isFinishing());
		} finally {
			StoreHost.base = null;
		}
	}

	@Test
	public void memoryIsCleanedOnlyWhenItsSettingIsOn() throws Exception {
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.game",
				4321, new String[] { "com.example.game" });
		other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		am.setProcesses(Collections.singletonList(other));
		Launcher launcher = LauncherRunner.start();

		launcher.scheduleWorkspaceRefresh();
		LauncherRunner.idle(5100);
		Thread.sleep(200);
		assertNull(am.getBackgroundPackage());

		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
				.putBoolean("set_clean_memory_switch", true).commit();
		launcher.scheduleWorkspaceRefresh();
		LauncherRunner.idle(5100);
		for (int i = 0; i < 200 && am.getBackgroundPackage() == null; i++) {
			Thread.sleep(10);
		}
		assertEquals("com.example.game", am.getBackgroundPackage());
		Thread.sleep(100);
		LauncherRunner.idle(10);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("MB freed"));
	}

	private static void install(String pkg, long installed) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.firstInstallTime = installed;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		LauncherRunner.install(new ComponentName(pkg, pkg + ".Main"), null, null);
	}

	private static String shown(android.app.Activity activity) {
		GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		StringBuilder apps = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			apps.append(((ResolveInfo) grid.getAdapter().getItem(i)).activityInfo.packageName).append(' ');
		}
		return apps.toString().trim();
	}

	/** The shortcut labelled label in the default home screen's Tools folder (opened), tapped: the activity it starts. */
	private static Intent tapTool(Launcher launcher, int label) {
		FolderIcon tools = LauncherRunner.find(launcher.getWorkspace(), FolderIcon.class, null);
		if (launcher.getWorkspace().getOpenFolder() == null) {
			launcher.onClick(tools);
			LauncherRunner.idle(1000);
		}
		LauncherRunner.find(tools.folder, TextView.class, launcher.getString(label)).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void latestInstalledAndUsedAppsComeNewestFirst() throws Exception {
		install("com.example.old", 1000);
		install("com.example.newest", 3000);
		install("com.example.middle", 2000);
		Launcher launcher = LauncherRunner.start();
		Intent tapped = tapTool(launcher, R.string.latest_installed);
		assertEquals(LatestInstalledActivity.class.getName(), tapped.getComponent().getClassName());
		LatestInstalledActivity installed = Robolectric.buildActivity(LatestInstalledActivity.class, tapped).setup().get();
		assertTrue(shown(installed).startsWith("com.example.newest com.example.middle com.example.old"));
		GridView grid = (GridView) ((ViewGroup) installed.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(grid).performItemClick(0);
		assertEquals(new ComponentName("com.example.newest", "com.example.newest.Main"),
				shadowOf(installed).getNextStartedActivity().getComponent());
		assertTrue(installed.isFinishing());

		long now = System.currentTimeMillis();
		ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
		usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
				.setPackageName("com.example.old").setFirstTimeStamp(now - 9000).setLastTimeStamp(now)
				.setLastTimeUsed(now - 5000).build());
		usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
				.setPackageName("com.example.middle").setFirstTimeStamp(now - 9000).setLastTimeStamp(now)
				.setLastTimeUsed(now - 1000).build());
		tapped = tapTool(launcher, R.string.latest_used);
		assertEquals(LatestUsedActivity.class.getName(), tapped.getComponent().getClassName());
		LatestUsedActivity used = Robolectric.buildActivity(LatestUsedActivity.class, tapped).setup().get();
		assertEquals("com.example.middle com.example.old", shown(used));
	}

	/** The system's message and call stores, each holding a number of rows. */
	public static class Store extends LauncherRunner.QueryProvider {
		static int messages = 2;
		static int missedCalls = 3;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			int rows = "call_log".equals(uri.getAuthority()) ? missedCalls : messages;
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			for (int i = 0; i < rows; i++) {
				cursor.addRow(new Object[] { i });
			}
			return cursor;
		}
	}

	private static int badge(Launcher launcher, String code) {
		ViewGroup hotseat = launcher.getHotseat().getCellLayout().getCellContainer();
		for (int i = 0; i < hotseat.getChildCount(); i++) {
			View icon = hotseat.getChildAt(i);
			if (icon.getTag() instanceof BaseItemInfo && code.equals(((BaseItemInfo) icon.getTag()).code)) {
				return (Integer) ReflectionHelpers.getField(icon, "messageCount");
			}
		}
		throw new AssertionError("no " + code + " icon");
	}

	@Test
	public void unreadMessagesAndMissedCallsShowOnTheirIcons() throws Exception {
		Robolectric.setupContentProvider(Store.class, "sms");
		Robolectric.setupContentProvider(Store.class, "mms");
		Robolectric.setupContentProvider(Store.class, "call_log");
		LauncherRunner.install(new ComponentName("com.example.dialer", "com.example.dialer.Dial"), Intent.ACTION_DIAL, null);
		LauncherRunner.install(new ComponentName("com.example.sms", "com.example.sms.Inbox"), Intent.ACTION_MAIN,
				Intent.CATEGORY_APP_MESSAGING);
		Store.messages = 2;
		Store.missedCalls = 3;
		Launcher launcher = LauncherRunner.start();
		// Each binding of the home screen counts again, for the icons it made.
		for (int i = 0; i < 100 && badge(launcher, "dial") == 0; i++) {
			Thread.sleep(10);
			LauncherRunner.idle(10);
		}
		assertEquals(4, badge(launcher, "mms"));
		assertEquals(3, badge(launcher, "dial"));

		Store.missedCalls = 0;
		app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		LauncherRunner.idle(10);
		assertEquals(0, badge(launcher, "dial"));
	}

	@Test
	public void homeAskedThreeTimesPromptsToBecomeTheDefault() throws Exception {
		// Two home screens and no default: HOME resolves to the system's chooser.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new android.content.pm.ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
		pm.addResolveInfoForIntent(home, chooser);
		Launcher launcher = LauncherRunner.start();
		for (int i = 0; i < 2; i++) {
			launcher.onNewIntent(new Intent(home));
			LauncherRunner.idle(10);
			assertFalse(launcher.dialogShown);
		}
		launcher.onNewIntent(new Intent(home));
		LauncherRunner.idle(10);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.alertButtonPositive).performClick();
		assertFalse(new StartupPrefs(app).isPromptEnabled());
		assertTrue(shadowOf(launcher).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
