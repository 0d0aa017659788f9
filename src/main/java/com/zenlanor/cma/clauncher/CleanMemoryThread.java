/*
 * Runs off the UI thread: it samples available memory, asks the system to kill the background
 * processes of every other package whose importance is below service level, samples again, and
 * posts a toast on the activity's UI thread with the difference in whole megabytes.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;
import com.tuyi.tubur.R;

import java.util.List;

/**
 * Ends the background processes of other apps, then tells the user on the activity's screen how
 * much memory that freed.
 */
public final class CleanMemoryThread extends Thread {
	private final Context context;
	private final Activity activity;

	public CleanMemoryThread(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public final void run() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		long before = availableMemory(am);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// A larger importance value means less important, so foreground, visible and
				// service processes are skipped.
				if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
						&& process.pkgList != null) {
					for (String pkg : process.pkgList) {
						// The app's own package is left out so that it does not kill itself.
						if (!pkg.equals(context.getPackageName())) {
							am.killBackgroundProcesses(pkg);
						}
					}
				}
			}
		}
		// A drop in free memory shows as 0. Integer division cuts the remainder, so 52,428,800
		// bytes gives 50.
		final long freedMb = Math.max(0, availableMemory(am) - before) / (1024 * 1024);
		// The toast touches the UI, so it is posted to the activity's main thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showText(activity, activity.getString(R.string.clean_memory_result, freedMb),
						Toast.LENGTH_SHORT);
			}
		});
	}

	private static long availableMemory(ActivityManager am) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}
}
