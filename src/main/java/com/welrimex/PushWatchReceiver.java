/*
 * Starts PushService on any non-null broadcast. The empty extras read PULL_TYPE as 0, so onStart
 * posts nothing; the start only has an effect when it creates the service, whose onCreate re-arms
 * the alarm.
 */
package com.welrimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushWatchReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			startPushService(context);
		}
	}

	private void startPushService(Context context) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		intent.putExtras(b);
		intent.setClass(context, PushService.class);
		context.startService(intent);
	}
}
