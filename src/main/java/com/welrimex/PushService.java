/*
 * A background service that arms a repeating alarm and turns each alarm delivery into a
 * notification that opens HomeBlankActivity. onCreate fills the two manager fields, cancels the
 * old alarm and arms a new one whose PendingIntent targets this service with PULL_TYPE set to
 * TYPE_PUSH. Each delivery reaches onStart, which reads the extras and posts the notification.
 * cancelAlarm rebuilds that same PendingIntent from the request code and extras so that
 * AlarmManager can match it.
 */
package com.welrimex;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import com.tuyi.tubur.R;

import java.util.Calendar;
import java.util.Random;

public class PushService extends Service {
	/**
	 * This extra key's int value, TYPE_PUSH or TYPE_CLEAN, selects the work to do; the REQ_ values
	 * are the matching PendingIntent request codes.
	 */
	public static final String PULL_TYPE = "pull_type";
	public static final int REQ_PULL_PUSH = 0xc1;
	public static final int REQ_PULL_CLEAN = 0xc5;

	public static final int TYPE_PUSH = 0x4;
	public static final int TYPE_CLEAN = 0x5;

	public static final long MIN = 60 * 1000;
	public static final long HOUR = MIN * 60;
	public static final long DAY = HOUR * 24;
	public static final int NOTIFY_PUSH_INDEX = 0xd1;
	public static final int[] PUSH_HOUR = {9, 10, 11, 12, 13, 14, 15, 16, 17, 21};

	AlarmManager alarmManager;
	NotificationManager mNotificationMgr;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		mNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Bundle b = new Bundle();
		b.putInt(PULL_TYPE, TYPE_PUSH);
		// setRepeating with an equal PendingIntent replaces the earlier
		// alarm, so each onCreate re-arms the alarm rather than adding another.
		PendingIntent pi = getPendingIntent(PushService.this, b, REQ_PULL_PUSH);
		Calendar calendar = Calendar.getInstance();
		// The offset is uniform in [-HOUR/4, HOUR/4): nextInt over 30 minutes minus 15 minutes, so
		// a draw of 0 gives -15 minutes.
		long randomTime = ((new Random()).nextInt((int) (HOUR / 2)) - HOUR / 4);
		// This is the time left to the next full hour. At 10:40:30 it is 19 min 30 s, so with the
		// offset the first alarm falls between 10:45:00 and 11:15:00. After 10:45 a negative
		// offset can put the trigger before now.
		long time = HOUR - (calendar.get(Calendar.MINUTE) * 60 * 1000 + calendar.get(Calendar.SECOND) * 1000);
		time = randomTime + time;
		cancelAlarm(PushService.this, TYPE_PUSH);
		// 在下一个整点前后15分钟内首次触发, 之后每12小时重复
		getAlarmManager(PushService.this).setRepeating(AlarmManager.RTC, time + System.currentTimeMillis(), DAY / 2, pi);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//DO NOTHING
		return super.onStartCommand(intent, flags, startId);
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			try {
				parsePushServiceIntent(intent);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void parsePushServiceIntent(Intent intent) {
		// getExtras() is null for an intent with no extras, which makes getInt throw; onStart's
		// catch absorbs that. An empty bundle reads PULL_TYPE as 0, so the intent is ignored.
		if (intent != null && intent.getExtras().getInt(PULL_TYPE) == TYPE_PUSH) {
			if (isPushTime()) {
				notifyMarketEntrance();
			}
		}
	}

	/** 是否为指定时间 */
	public static boolean isPushTime() {
		// Returns true unconditionally, so every TYPE_PUSH delivery posts a notification.
		return true;
	}

	private AlarmManager getAlarmManager(Context context) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		return alarmManager;
	}

	private void notifyMarketEntrance() {
		Intent intent = new Intent();
		intent.putExtra("intent_pop_indexpage", true);
		intent.setClass(this, HomeBlankActivity.class);
		PendingIntent pi = PendingIntent.getActivity(this, NOTIFY_PUSH_INDEX, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap largeIcon = Utils.readBitMap(this, R.drawable.push_ic);
		Notification  notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.push_ic)
				.setContentIntent(pi)
				.setLargeIcon(largeIcon)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setContentText(getString(R.string.push_content))
				.setContentTitle(getString(R.string.push_title))
				.getNotification();
		try {
			// Because NOTIFY_PUSH_INDEX is a fixed id, each post replaces the previous
			// notification instead of stacking a new one.
			mNotificationMgr.notify(NOTIFY_PUSH_INDEX, notification);
		} catch (Exception e) {
		}
	}

	public PendingIntent getPendingIntent(Context context, Bundle b, int id) {
		Intent intent = new Intent();
		intent.setClass(context, PushService.class);
		if (b != null) {
			intent.putExtras(b);
		}
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and overwrites its extras
		// with these.
		return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void cancelAlarm(Context context, int type) {
		// The alarm was armed with the type's request code and PULL_TYPE extra; the same extras
		// keep the armed PendingIntent's, which FLAG_UPDATE_CURRENT would otherwise replace.
		Bundle b = new Bundle();
		b.putInt(PULL_TYPE, type);
		PendingIntent pending = getPendingIntent(context, b, type == TYPE_PUSH ? REQ_PULL_PUSH : REQ_PULL_CLEAN);
		getAlarmManager(context).cancel(pending);
	}

	/**
	 * Returns the milliseconds from currHour:currMin to the next watchHour:watchMin, wrapping past
	 * midnight. For 9:00 seen from 21:30: 32400000 - 77400000 + DAY = 41400000, which is 11 h 30
	 * min. An equal time gives 0.
	 */
	private long getMillisUntil(int watchHour, int watchMin, int currHour, int currMin) {
		long watchMillis = watchHour * HOUR + watchMin * MIN;
		long currMillis = currHour * HOUR + currMin * MIN;
		long diffMillis = watchMillis - currMillis;
		if (watchMillis <= currMillis) {
			if (watchMillis == currMillis) {
			} else {
				diffMillis = DAY + diffMillis;
			}
		}
		return diffMillis;
	}
}
