/*
 * Auto-advances a ViewPager on a fixed period. A java.util.Timer fires on its own thread and sends
 * a message to SchedulerHandler, which moves to the next page modulo count. A touch listener
 * pauses the timer while the user drags and restarts it with a 5000 ms period on lift. updateCount
 * must be called with at least 2 before any page turns.
 */
package com.welrimex;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerScheduler {

	/**
	 * 将Timer包装进这个类中进行管理，注意如果要销毁这个类一定要调用stop()方法
	 * 去销毁Timer，防止内存泄漏。
	 */
	private static final int PAGE_CHANGE_TIME = 5000;

	SchedulerHandler scheduleTurnHandler;

	ViewPager mViewPager;

	int count;

	static final int MESSAGE = 520131474;

	public ViewPagerScheduler(ViewPager viewPager) {
		try {
			mViewPager = viewPager;
			if (mViewPager != null) {
				mViewPager.setPageMargin(0);

				mViewPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the event to the pager; only the timer is
						// affected.
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							stop();
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							restart(PAGE_CHANGE_TIME);
						}
						return false;
					}
				});
			}

			scheduleTurnHandler = new SchedulerHandler(this);
		} catch (Exception ex) {
			
		}
	}

	private Timer scheduleTimer;

	public void restart(int period) {
		// Cancelling first keeps at most one Timer per scheduler. The first tick comes after one
		// period, then every period after that.
		stop();
		scheduleTimer = new Timer();
		scheduleTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (scheduleTurnHandler != null) {
					scheduleTurnHandler.sendEmptyMessage(0);
				}
			}
		}, period, period);
	}

	public void stop() {
		if (scheduleTimer != null) {
			scheduleTimer.cancel();
			scheduleTimer = null;
		}
	}

	public void updateCount(int count) {
		this.count = count;
	}

	static class SchedulerHandler extends BaseHandler<ViewPagerScheduler> {

		public SchedulerHandler(ViewPagerScheduler scheduler) {
			super(scheduler);
		}

		@Override
		public void onHandleMessage(android.os.Message msg,
				final ViewPagerScheduler scheduler) {
			if (scheduler != null) {

				// With zero or one page there is nothing to rotate.
				if (scheduler.count < 2) {
					return;
				}

				// Wraps around: with count 4 and current item 3, the next index is 0.
				int index = (scheduler.mViewPager.getCurrentItem() + 1) % scheduler.count;
				// The cast requires the scheduled pager to be a TouchViewPager.
				final TouchViewPager pager = (TouchViewPager) scheduler.mViewPager;
				// Mark the page change as timer-driven for a short while
				pager.mIsTimerSlip = true;
				
				try {

					scheduler.mViewPager.setCurrentItem(index);
				} catch (java.lang.NullPointerException exp) {
				}

				// Clears the flag 2000 ms after the page change is requested.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						pager.mIsTimerSlip = false;

					}
				}, 2000);

			}
		}
	}
}
