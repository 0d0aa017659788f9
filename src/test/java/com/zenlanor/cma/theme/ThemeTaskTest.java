package com.zenlanor.cma.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.zenlanor.cma.clauncher.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The apply task's rules: a theme file becomes current and stored, a broken one changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTaskTest {

	public static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A theme file: label colour and a red icon for com.example.dialer/.Dial. */
	public static File writeTheme(File file, String textColor) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("theme.properties"));
		zip.write(("text_color=" + textColor + "\n").getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("icons/com.example.dialer/com.example.dialer.Dial.png"));
		zip.write(png(Color.RED));
		zip.close();
		return file;
	}

	private static ApplyStatus apply(ThemeRequest request, final List<String> events) throws Exception {
		LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
		ThemeTask task = new ThemeTask(app) {
			@Override
			protected void applyResult(ThemeResolver resolver) {
				events.add("applied " + resolver.status.success);
				addCallback(new Runnable() {
					public void run() {
						events.add("callback");
					}
				});
			}

			@Override
			protected void onPostExecute(Object result) {
				events.add("post");
			}
		};
		task.execute(request);
		Object result = task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return (ApplyStatus) result;
	}

	@Test
	public void packageBecomesCurrentAndCallbacksRunBeforePostExecute() throws Exception {
		File theme = writeTheme(File.createTempFile("theme", ".amr"), "#FF112233");
		ThemePackageRequest request = new ThemePackageRequest();
		request.setPackageName(theme.getPath());
		List<String> events = new ArrayList<String>();

		ApplyStatus status = apply(request, events);

		assertTrue(status.success);
		assertEquals("[applied true, callback, post]", events.toString());
		assertEquals(0xFF112233, ThemeManager.getCurrentTheme().getTextColor());
		assertNotNull(ThemeManager.getInstance().getAppIcon("com.example.dialer", "com.example.dialer.Dial"));
		LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
		assertTrue(ThemeManager.getInstance().isThemeActive(app));
		// a new start loads the stored theme
		assertEquals(0xFF112233, ThemeManager.getInstance().getThemeState(app).getTextColor());
	}

	@Test
	public void brokenPackageFailsAndKeepsTheCurrentTheme() throws Exception {
		File notAZip = File.createTempFile("broken", ".amr");
		FileOutputStream out = new FileOutputStream(notAZip);
		out.write("not a theme".getBytes("UTF-8"));
		out.close();
		ThemeResource before = ThemeManager.getCurrentTheme();
		for (File broken : new File[] { notAZip, writeTheme(File.createTempFile("theme", ".amr"), "teal-ish") }) {
			ThemePackageRequest request = new ThemePackageRequest();
			request.setPackageName(broken.getPath());

			ApplyStatus status = apply(request, new ArrayList<String>());

			assertFalse(status.success);
			assertNotNull(status.detail);
			assertTrue(ThemeManager.getCurrentTheme() == before);
		}
	}

	@Test
	public void storedThemeThatIsGoneFallsBackToBuiltIn() throws Exception {
		LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
		File theme = writeTheme(File.createTempFile("theme", ".amr"), "#FF445566");
		ThemePreferences.setCurrentTheme(app, theme.getPath());
		assertTrue(theme.delete());

		assertTrue(ThemeManager.getInstance().getThemeState(app) instanceof BuiltInTheme);
		assertFalse(ThemeManager.getInstance().isThemeActive(app));
	}

}
