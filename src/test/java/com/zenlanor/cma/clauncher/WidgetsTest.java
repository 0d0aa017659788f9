package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tuyi.tubur.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** What a tap on each built-in widget does. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Launcher launcher;
	private ShadowActivity shadow;

	@Before
	public void start() throws Exception {
		launcher = LauncherRunner.start();
		shadow = shadowOf(launcher);
	}

	private TextView layer(int layout) {
		return (TextView) LayoutInflater.from(launcher).inflate(layout, null);
	}

	@Test
	public void clockShowsTheTimeAndOpensTheAlarms() {
		TextView clock = layer(R.layout.widget_time);
		String time = android.text.format.DateFormat.format(
				android.text.format.DateFormat.is24HourFormat(launcher) ? "kk:mm" : "h:mm", System.currentTimeMillis())
				.toString();
		assertTrue(clock.getText().toString().startsWith(time));
		clock.performClick();
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadow.getNextStartedActivity().getAction());
	}

	/** A widget host holding a plain text view attaches to a page that gives it no page listener. */
	@Test
	public void hostWithATextChildAttachesWithoutAPageListener() {
		CmaWidgetHostView host = (CmaWidgetHostView) LayoutInflater.from(launcher).inflate(R.layout.cma_host_view, null);
		host.addView(new TextView(launcher));
		launcher.getWorkspace().getCurrentCellLayout().getCellContainer().addView(host);
		assertTrue(host.isAttachedToWindow());
	}

	@Test
	public void searchBarOpensTheWebSearch() {
		layer(R.layout.widget_search).performClick();
		assertEquals(Intent.ACTION_WEB_SEARCH, shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void cleanMemoryEndsBackgroundApps() throws Exception {
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.game",
				4321, new String[] { "com.example.game" });
		other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ShadowActivityManager am = shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));
		am.setProcesses(Collections.singletonList(other));
		layer(R.layout.widget_clean_memory).performClick();
		for (int i = 0; i < 200 && am.getBackgroundPackage() == null; i++) {
			Thread.sleep(10);
		}
		assertEquals("com.example.game", am.getBackgroundPackage());
	}

	@Test
	public void flashlightSwitchesTheTorch() throws Exception {
		CameraManager cameras = (CameraManager) launcher.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", flash);
		TextView light = layer(R.layout.widget_flashlight);
		light.performClick();
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		light.performClick();
		assertFalse(shadowOf(cameras).getTorchMode("0"));
	}

	/** The device's photos: one picture. */
	public static class Photos extends LauncherRunner.QueryProvider {
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
			cursor.addRow(new Object[] { 7L });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (java.io.FileNotFoundException e) {
				return null;
			}
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}
	}

	@Test
	public void photoWheelShowsTheNextPhoto() throws Exception {
		Photos.picture = new File(launcher.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(Photos.picture);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		TextView wheel = layer(R.layout.widget_wheel);
		Drawable icon = wheel.getCompoundDrawables()[1];
		wheel.performClick();
		Drawable photo = wheel.getCompoundDrawables()[1];
		assertNotSame(icon, photo);
		assertEquals(icon.getBounds().width(), photo.getIntrinsicWidth());
		assertEquals(photo.getIntrinsicWidth(), photo.getIntrinsicHeight());
	}
}
