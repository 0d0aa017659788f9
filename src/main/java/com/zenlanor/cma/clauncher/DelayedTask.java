/*
 * A restartable timeout run on the Handler of the thread that created it, which must have a
 * Looper. schedule moves the deadline and cancel clears it; the listener fires once the latest
 * deadline has passed.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;

public final class DelayedTask implements Runnable {
	private long deadline;// 设置超时时间
	private boolean active;
	private boolean scheduled;
	private Handler handler;
	private TimeoutListener listener;// 动画监听

	public DelayedTask() {
		active = false;
		handler = new Handler();
	}

	/**
	 * 退出延时
	 */
	public final void cancel() {
		deadline = 0;
		active = false;
	}

	/**
	 * 设置延时时间
	 * @param delay
	 */
	public final void schedule(long delay) {
		final long now = System.currentTimeMillis();
		this.active = true;
		this.deadline = now + delay;
		// A pending post is kept, and run sees the later deadline and reposts. For example,
		// schedule(500) followed by schedule(1000) 200 ms later leads run, at 500 ms, to repost
		// for the remaining 700 ms.
		if (!scheduled) {
			handler.postDelayed(this, deadline - now);
			scheduled = true;
		}
	}

	public final void setListener(TimeoutListener listener) {
		this.listener = listener;
	}

	public final boolean isActive() {
		return active;
	}

	@Override
	public final void run() {
		scheduled = false;
		// A deadline of 0 means cancelled, so a pending post ends without calling the listener.
		if (deadline != 0) {
			final long now = System.currentTimeMillis();
			if (deadline > now) {
				handler.postDelayed(this, Math.max(0, deadline - now));
				scheduled = true;
			} else {
				active = false;
				if (listener != null) {
					listener.onTimeout();
				}
			}
		}
	}

}
