/*
 * Shows one status-bar notification per download key, covering progress, failure and success, with
 * an install prompt on success. All state is static and shared. addNotification must be called for
 * a key before any show method, because those methods look up that key's builder, id and title and
 * fail if it was never added. The context and NotificationManager saved by the latest
 * addNotification are used by every later call. Pre-Honeycomb devices go through
 * buildNotification; newer ones post builder.build() directly.
 */
package com.zenlanor.cma.download.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;

import com.zenlanor.cma.clauncher.Launcher;
import com.tuyi.tubur.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownLoadNotify {

	/**
	 * Fetched once, from the first context given to addNotification, and reused after that.
	 */
	private static NotificationManager sNotificationManager;
	private static Context sContext;
	/**
	 * A scratch reference reassigned by every public method; the per-key builders in sBuilders are
	 * what persist.
	 */
	private static Notification.Builder sCurrentBuilder;
	private static String sCurrentTitle;
	private static Map<String, Notification.Builder> sBuilders = new HashMap<String, Notification.Builder>();
	/**
	 * Incremented for each addNotification call, so keys get ids 0, 1, 2 and so on; re-adding a
	 * key gives it a new id and replaces its builder.
	 */
	private static int sNextId = 0;
	private static Map<String, Integer> sNotificationIds = new HashMap<String, Integer>();
	private static Map<String, String> sTitles = new HashMap<String, String>();

	/**
	 * 生成一个{@link Notification}
	 * 
	 * @param key
	 *            通知的键
	 * @param builder
	 *            {@link Notification.Builder}
	 * @return 构造Notification的对象
	 */
	@SuppressWarnings("deprecation")
	private static Notification buildNotification(String key, Notification.Builder builder) {
		// Tapping the legacy notification opens the Launcher activity; the key's title is used as
		// both title and text.
		Intent intent = new Intent(sContext, Launcher.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(sContext, 0, intent,
				0);
		Notification notification = builder.build();
		notification.setLatestEventInfo(sContext, sTitles.get(key),
				sTitles.get(key), pendingIntent);

		return notification;
	}

	/**
	 * 创建Intent
	 * 
	 * @param file
	 *            文件
	 * @return Intent
	 */
	private static Intent buildInstallIntent(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void addNotification(Context context, String key,
			String appName) {
		sContext = context;
		sCurrentTitle = appName;
		if (sNotificationManager == null) {
			sNotificationManager = (NotificationManager) sContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		sCurrentBuilder = new Notification.Builder(sContext)
				.setContentTitle(appName)
				.setContentText(appName)
				.setSmallIcon(R.drawable.icon_notification)
                .setLargeIcon(((BitmapDrawable)sContext.getResources().getDrawable(R.drawable.ic_launcher_home)).getBitmap());

		sBuilders.put(key, sCurrentBuilder);
		sTitles.put(key, appName);
		sNotificationIds.put(key, sNextId);
		sNextId++;

	}

	/**
	 * 显示下载失败相关内容
	 */
	@SuppressWarnings("deprecation")
	public static void showDownloadFailed(String key) {
		sCurrentBuilder = sBuilders.get(key);
		sCurrentBuilder.setContentText((sContext
				.getString(R.string.str_download_apk_fail)));
		sCurrentBuilder.setAutoCancel(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sNotificationManager.notify(sNotificationIds.get(key),
					sCurrentBuilder.build());
		} else {
			sNotificationManager.notify(sNotificationIds.get(key),
					buildNotification(key, sCurrentBuilder));
		}

	}

	/**
	 * 显示下载进度条
	 * 
	 * @param progress
	 * 
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	public static void showProgress(String key, int progress) {
		sCurrentBuilder = sBuilders.get(key);
		// Progress is measured against a fixed maximum of 100, so callers pass a percentage; for
		// example, 42 draws the bar at 42 of 100 and shows "42%".
		sCurrentBuilder.setProgress(100, progress, false).setContentInfo(
				progress + "%");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			sNotificationManager.notify(sNotificationIds.get(key).intValue(), sCurrentBuilder
					.build());

		} else {
			sNotificationManager.notify(sNotificationIds.get(key).intValue(), buildNotification(key, sCurrentBuilder));
		}
	}

	/**
	 * 显示下载成功相关内容
	 */
	@SuppressWarnings("deprecation")
	public static void showDownloadSuccess(String key,File file) {
		// The installer is launched right away, and the same install intent becomes the
		// notification's tap action, so the user can reopen it later.
		sContext.startActivity(buildInstallIntent(file));
		PendingIntent contentIntent = PendingIntent.getActivity(
				sContext, 0, buildInstallIntent(file),
				PendingIntent.FLAG_UPDATE_CURRENT);
		sCurrentBuilder = sBuilders.get(key);
		sCurrentBuilder
				.setContentText(sContext
						.getString(R.string.str_download_apk_success))
				.setProgress(100, 100, false).setContentIntent(contentIntent)
				.setContentInfo("100%");
		sCurrentBuilder.setAutoCancel(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			
			sNotificationManager.notify(sNotificationIds.get(key),
					sCurrentBuilder.build());
		} else {
			sNotificationManager.notify(sNotificationIds.get(key),
					buildNotification(key, sCurrentBuilder));
		}
	}
}
