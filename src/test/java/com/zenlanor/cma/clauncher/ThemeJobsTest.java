/*
 * Runs theme jobs against a Launcher built with Robolectric's ActivityController, in native
 * graphics mode so icon pixels can be read. Each test reports storage mounted, installs a dialer
 * app, loads the stored theme state and sets up the activity. Theme files are written under the
 * theme resources directory and sent with the apply action, as a new intent or as a broadcast.
 * finishApply drains the main looper, waits up to 10 s on the launcher's loadTask, and drains
 * again, so checks run only after the task and the UI work it posts are done. Results are read
 * from the hotseat label and icon, the current theme, the database inUse flag and toasts.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.cma.theme.BuiltInTheme;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeTaskTest;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The theme jobs through the running Launcher: apply, default, icon mat, theme APK, failure, busy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeJobsTest {

	private static final ComponentName DIALER = new ComponentName("com.example.dialer", "com.example.dialer.Dial");

	private ActivityController<Launcher> controller;
	private Launcher launcher;

	@Before
	public void setUp() throws Exception {
		// Storage is reported mounted before anything writes theme files under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LauncherRunner.install(DIALER, Intent.ACTION_DIAL, null);
		// a new process: the stored theme is the current one
		ThemeManager.getInstance().getThemeState((LauncherApplication) RuntimeEnvironment.getApplication());
		// setup() takes the activity through create, start and resume; the controller is kept for
		// newIntent, pause and resume later.
		controller = Robolectric.buildActivity(Launcher.class).setup();
		launcher = controller.get();
	}

	/** A theme file in ThemeResources/<id>/, where the store and the importer put them. */
	private static File writeTheme(String id, String name, String textColor) throws Exception {
		File dir = new File(StoragePaths.getThemeResourcesDir(), id);
		dir.mkdirs();
		return ThemeTaskTest.writeTheme(new File(dir, name), textColor);
	}

	private static Intent applyIntent(File theme, String onlyId) {
		// The path travels as ThemePackage and the database id as only_id.
		return new Intent("com.zenlanor.clauncher.theme.applytheme")
				.putExtra("ThemePackage", theme.getPath()).putExtra("only_id", onlyId);
	}

	/** Lets the running apply task finish and its UI work run. */
	private void finishApply() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// When no task was started there is nothing to wait for, and only the looper is drained.
		if (launcher.loadTask != null) {
			launcher.loadTask.get(10, TimeUnit.SECONDS);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap dialerIcon() {
		// Reads the dialer's icon straight from the app's IconCache by a MAIN intent for its
		// component, without needing a view.
		IconCache cache = ((LauncherApplication) launcher.getApplication()).getIconCache();
		return cache.getIcon(new Intent(Intent.ACTION_MAIN).setComponent(DIALER));
	}

	/** The dialer's icon on the hotseat, as the default workspace puts it there. */
	private TextView dialerOnHotseat() {
		CellContainer cells = launcher.hotseat.getCellLayout().getCellContainer();
		for (int i = 0; i < cells.getChildCount(); i++) {
			Object tag = cells.getChildAt(i).getTag();
			// Matched by the code dial, in the same way items are found on workspace pages; null
			// if it is absent.
			if (tag instanceof BaseItemInfo && "dial".equals(((BaseItemInfo) tag).code)) {
				return (TextView) cells.getChildAt(i);
			}
		}
		return null;
	}

	private static int centre(Bitmap bitmap) {
		// Returns the ARGB value of the centre pixel, which tests compare against Color.RED.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private String inUse(String onlyId) {
		// Returns the inUse value of the first record with this id, or null when there is none.
		for (ThemeRecord record : new ThemeSqliteDao(launcher).queryThemes(onlyId)) {
			return record.inUse;
		}
		return null;
	}

	@Test
	public void firstStartRecordsTheDefaultTheme() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		boolean applied = false;
		// Polls every 100 ms for up to 5 s of real time until the theme preferences record that an
		// apply happened.
		while (!applied && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			applied = launcher.getSharedPreferences("spf_theme", Context.MODE_PRIVATE)
					.getBoolean("theme_theme_apply", false);
		}
		assertTrue(applied);
		assertTrue(ThemeManager.getCurrentTheme() instanceof BuiltInTheme);
	}

	@Test
	public void storeThemeReiconsAppsSetsLabelColourAndIsRecordedInUse() throws Exception {
		ThemeRecord record = new ThemeRecord();
		// A stored record with inUse "0" is inserted first, so the apply has a row to mark "1".
		record.onlyId = "1001";
		record.inUse = "0";
		record.preview = new ArrayList<String>();
		new ThemeSqliteDao(launcher).insert(record);
		File theme = writeTheme("1001", "c0ffee.amr", "#FF112233");

		controller.newIntent(applyIntent(theme, "1001"));
		finishApply();

		TextView dial = dialerOnHotseat();
		assertEquals(0xFF112233, dial.getCurrentTextColor());
		// Compound drawable index 1 is the top one, the icon above the label; its centre pixel
		// must be red.
		assertEquals(Color.RED, centre(((BitmapDrawable) dial.getCompoundDrawables()[1]).getBitmap()));
		assertEquals("1", inUse("1001"));
	}

	@Test
	public void defaultThemeRestoresTheBuiltInLook() throws Exception {
		controller.newIntent(applyIntent(writeTheme("1002", "a.amr", "#FF334455"), "1002"));
		finishApply();

		// The default theme broadcast is waited for in the same way; afterwards the current theme
		// is built in and the icon centre is no longer red.
		launcher.sendBroadcast(new Intent("com.zenlanor.clauncher.theme.defaulttheme"));
		finishApply();

		assertTrue(ThemeManager.getCurrentTheme() instanceof BuiltInTheme);
		assertFalse(Color.RED == centre(dialerIcon()));
	}

	@Test
	public void iconMatIsDrawnUnderEveryAppIcon() throws Exception {
		// A blue PNG written to the cache dir serves as the mat, and the icon is read before the
		// broadcast so any later change counts.
		File mat = new File(launcher.getCacheDir(), "mat.png");
		FileOutputStream out = new FileOutputStream(mat);
		out.write(ThemeTaskTest.png(Color.BLUE));
		out.close();
		Bitmap before = dialerIcon();

		launcher.sendBroadcast(new Intent("com.zenlanor.clauncher.theme.applyiconmat")
				.putExtra("IconMat", mat.getPath()));
		finishApply();

		assertFalse(before.sameAs(dialerIcon()));
	}

	@Test
	public void themeApkBroadcastAppliesItsImportedTheme() throws Exception {
		writeTheme("42", "320.amr", "#FF556677");

		// The broadcast gives only a package and a file name; the text colour of the current theme
		// shows that the file written under 42 was the one applied.
		launcher.sendBroadcast(new Intent("cyou.cma.clauncher.theme.apply.active")
				.putExtra("package", "com.zenlanor.cma.clauncher.theme.t42").putExtra("filename", "320.amr"));
		finishApply();

		assertEquals(0xFF556677, ThemeManager.getCurrentTheme().getTextColor());
	}

	@Test
	public void brokenPackageShowsTheFailureToastAndKeepsTheTheme() throws Exception {
		Object before = ThemeManager.getCurrentTheme();

		// The path names a file that was never written, so the apply fails; the failure toast must
		// show and the current theme must be the very same object.
		controller.newIntent(applyIntent(new File(StoragePaths.getThemeResourcesDir(), "9/missing.amr"), "9"));
		finishApply();

		assertEquals(launcher.getString(R.string.hint_theme_apply_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(before == ThemeManager.getCurrentTheme());
	}

	@Test
	public void aThemeSentWhilePausedIsAppliedOnResume() throws Exception {
		// While the activity is paused, the broadcast apply leaves the built-in theme in place;
		// after resume the pending theme is applied.
		controller.pause();
		launcher.sendBroadcast(applyIntent(writeTheme("1004", "c.amr", "#FF123456"), "1004"));
		finishApply();
		assertTrue(ThemeManager.getCurrentTheme() instanceof BuiltInTheme);

		controller.resume();
		finishApply();

		assertEquals(0xFF123456, ThemeManager.getCurrentTheme().getTextColor());
	}

	@Test
	public void aSecondThemeWhileOneIsApplyingIsRefused() throws Exception {
		Object before = ThemeManager.getCurrentTheme();
		// tryBeginApply marks an apply as running, so the request that follows is refused with the
		// busy toast and the theme is unchanged; endApply releases the mark at the end.
		assertTrue(launcher.tryBeginApply());

		controller.newIntent(applyIntent(writeTheme("1003", "b.amr", "#FF778899"), "1003"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(launcher.getString(R.string.hint_applying_theme), ShadowToast.getTextOfLatestToast());
		assertTrue(before == ThemeManager.getCurrentTheme());
		launcher.endApply();
	}

}
