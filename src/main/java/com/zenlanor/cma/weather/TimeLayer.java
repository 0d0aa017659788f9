package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.WidgetLayer;

/**
 * The time over the date, kept current while shown (one line where the layout asks for a single
 * line). A tap opens the alarms.
 */
public class TimeLayer extends WidgetLayer {
	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

	public TimeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateTime();
	}

	final void updateTime() {
		String time = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
		setText(DateFormat.format(time + "\nEEE, MMM d", System.currentTimeMillis()));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(timeReceiver, filter);
		updateTime();
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(timeReceiver);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		((Launcher) getContext()).startActivitySafely(new Intent(AlarmClock.ACTION_SHOW_ALARMS), "clock widget");
	}
}
