/*
 * A Handler base that holds its target only through a WeakReference and passes each message to
 * onHandleMessage along with the target. Once the target has been collected, messages are dropped.
 */
package com.welrimex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class BaseHandler<T> extends Handler {
	private WeakReference<T> ref;

	public BaseHandler(T t) {
		super();
		ref = new WeakReference<T>(t);
	}

	public BaseHandler(Looper looper, T t) {
		super(looper);
		ref = new WeakReference<T>(t);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (ref != null) {
			T t = ref.get();
			if (t != null) {
				onHandleMessage(msg, t);
			}
		}
	}

	public abstract void onHandleMessage(Message msg, T t);
}
