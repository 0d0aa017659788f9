package com.zenlanor.cma.clauncher.latestused;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.zenlanor.cma.clauncher.latestinstalled.LatestInstalledActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps used last, as the system's usage statistics of the past week tell, most recent first.
 * Without usage statistics (before Android 5, or no access granted) the grid is empty.
 */
public class LatestUsedActivity extends LatestInstalledActivity {

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected List<ResolveInfo> loadApps() {
		List<ResolveInfo> result = new ArrayList<ResolveInfo>();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return result;
		}
		UsageStatsManager usm = (UsageStatsManager) getSystemService("usagestats");
		long now = System.currentTimeMillis();
		List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 7 * 24 * 3600 * 1000L, now);
		final Map<String, Long> lastUsed = new HashMap<String, Long>();
		if (stats != null) {
			for (UsageStats s : stats) {
				Long t = lastUsed.get(s.getPackageName());
				if (s.getLastTimeUsed() > 0 && (t == null || t < s.getLastTimeUsed())) {
					lastUsed.put(s.getPackageName(), s.getLastTimeUsed());
				}
			}
		}
		for (ResolveInfo info : launchableApps()) {
			String pkg = info.activityInfo.packageName;
			if (lastUsed.containsKey(pkg) && !pkg.equals(getPackageName())) {
				result.add(info);
			}
		}
		Collections.sort(result, new Comparator<ResolveInfo>() {
			@Override
			public int compare(ResolveInfo a, ResolveInfo b) {
				return lastUsed.get(b.activityInfo.packageName).compareTo(lastUsed.get(a.activityInfo.packageName));
			}
		});
		return result.size() > MAX_APPS ? result.subList(0, MAX_APPS) : result;
	}
}
