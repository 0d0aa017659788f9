package com.zenlanor.cma.clauncher.unread;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

/**
 * Counts unread SMS and MMS and new missed calls on each start() and whenever the message or call
 * store changes, until stop(). A store the app may not read counts 0.
 */
public final class UnreadCountMonitor {
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final Uri MMS_URI = Uri.parse("content://mms");
	private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
	private static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");

	private final Context context;
	private final UnreadCountListener listener;
	private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			update();
		}
	};
	private boolean started;

	public UnreadCountMonitor(Context context, UnreadCountListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Counts now, for icons just bound, and from then on whenever a store changes. */
	public void start() {
		if (!started) {
			started = true;
			try {
				context.getContentResolver().registerContentObserver(SMS_URI, true, observer);
				context.getContentResolver().registerContentObserver(MMS_URI, true, observer);
				context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		update();
	}

	public void stop() {
		if (started) {
			started = false;
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	void update() {
		listener.onMmsCountChanged(count(SMS_INBOX_URI, "read = ?", "0")
				+ count(MMS_INBOX_URI, "read = ?", "0"));
		listener.onDialCountChanged(count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND "
				+ CallLog.Calls.NEW + " = ?", String.valueOf(CallLog.Calls.MISSED_TYPE), "1"));
	}

	private int count(Uri uri, String selection, String... args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_id" }, selection, args, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (RuntimeException e) {
			// No such store on this device, or no permission to read it.
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
