/*
 * Drives PushService through Robolectric's service controller to check its schedule, its
 * notification and the boot receiver. The first test follows one full cycle in order. A start with
 * empty extras only arms a repeating RTC alarm. Firing that alarm leads to a second start, which
 * posts the push notification. Sending the notification's PendingIntent then opens
 * HomeBlankActivity. Each step pops the next recorded start from the application shadow, so the
 * checks depend on that order.
 */
package com.welrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tuyi.tubur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs create and then a single onStartCommand with flags 0 and start id 1; the service is
	 * never destroyed, so what it scheduled or posted stays visible to the test.
	 */
	private void start(Intent intent) {
		Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void alarmStartPostsNotificationThatOpensHomeBlank() throws Exception {
		// Taken before the service starts, so the allowed trigger window of now minus 15 minutes
		// to now plus 75 minutes covers wherever the next full hour falls.
		long now = System.currentTimeMillis();
		// As Launcher starts it: extras without a pull type.
		start(new Intent(app, PushService.class).putExtras(new Bundle()));
		ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
		// The first start posts nothing and only schedules.
		assertEquals(0, notifications.size());

		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(12 * PushService.HOUR, alarm.getIntervalMs());
		// Next full hour, within 15 minutes either way.
		assertTrue(alarm.getTriggerAtMs() >= now - PushService.HOUR / 4);
		assertTrue(alarm.getTriggerAtMs() <= now + PushService.HOUR + PushService.HOUR / 4);

		// Firing sends the alarm's PendingIntent, which is recorded as a service start. Starting
		// the service with that recorded intent runs it the way the alarm would.
		alarms.fireAlarm(alarm);
		start(shadowOf(app).getNextStartedService());
		Notification n = notifications.getNotification(PushService.NOTIFY_PUSH_INDEX);
		assertEquals(app.getString(R.string.push_title), shadowOf(n).getContentTitle());

		n.contentIntent.send();
		// Idling lets anything the send posted to the main thread run before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeBlankActivity.class.getName(), opened.getComponent().getClassName());
		// The default here is false, so the check fails if the extra is missing.
		assertTrue(opened.getBooleanExtra("intent_pop_indexpage", false));
	}

	@Test
	public void bootStartsThePushService() {
		// No service is started directly: the BOOT_COMPLETED broadcast is delivered on the main
		// looper, and the receiver registered for it is what starts the service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void startWithoutExtrasPostsNothing() {
		// This intent carries no extras at all, not even an empty Bundle, and the test only checks
		// that no push notification results.
		start(new Intent(app, PushService.class));
		assertNull(shadowOf(app.getSystemService(NotificationManager.class))
				.getNotification(PushService.NOTIFY_PUSH_INDEX));
	}
}
