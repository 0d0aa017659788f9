/*
 * Shows a four-column grid of up to twelve launchable apps, sorted so the newest first install
 * comes first, with each label and icon loaded from the package manager. onCreate loads the list
 * once into apps, and the adapter and the click handler index that same list, so their positions
 * always match. A tap starts the chosen activity in a new task and closes this screen.
 */
package com.zenlanor.cma.clauncher.latestinstalled;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps installed last, newest first, as a grid of icons; a tap starts the app. The extra
 * "blurBitmap" is the blurred home screen shown behind the grid.
 */
public class LatestInstalledActivity extends Activity implements AdapterView.OnItemClickListener {
	protected static final int MAX_APPS = 12;
	private List<ResolveInfo> apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this extra the window keeps its theme background.
		Bitmap background = getIntent().getParcelableExtra("blurBitmap");
		if (background != null) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), background));
		}
		apps = loadApps();
		final PackageManager pm = getPackageManager();
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setAdapter(new ArrayAdapter<ResolveInfo>(this, 0, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled TextView is reused when one is offered, and its label and icon are
				// reset every time, so no stale entry shows.
				TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
				item.setGravity(Gravity.CENTER_HORIZONTAL);
				item.setSingleLine(true);
				ResolveInfo info = getItem(position);
				item.setText(info.loadLabel(pm));
				Drawable icon = info.loadIcon(pm);
				// Puts the icon above the single-line label.
				item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
				return item;
			}
		});
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	/** The launchable apps, newest first; at most MAX_APPS. */
	protected List<ResolveInfo> loadApps() {
		final PackageManager pm = getPackageManager();
		List<ResolveInfo> list = new ArrayList<ResolveInfo>(launchableApps());
		Collections.sort(list, new Comparator<ResolveInfo>() {
			@Override
			public int compare(ResolveInfo a, ResolveInfo b) {
				long ta = installTime(pm, a);
				long tb = installTime(pm, b);
				// Compares without subtraction, so a larger (newer) time sorts first and large
				// differences cannot overflow an int.
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		// subList returns a view of the sorted copy, so with 20 apps the first 12 are kept and
		// with 12 or fewer the whole list is returned.
		return list.size() > MAX_APPS ? list.subList(0, MAX_APPS) : list;
	}

	protected final List<ResolveInfo> launchableApps() {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		return getPackageManager().queryIntentActivities(main, 0);
	}

	private static long installTime(PackageManager pm, ResolveInfo info) {
		try {
			return pm.getPackageInfo(info.activityInfo.packageName, 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that has disappeared since the query counts as time 0, so it sorts last.
			return 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResolveInfo info = apps.get(position);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Names the exact activity that was resolved, not just its package.
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);
		// Since this screen finishes, Back from the launched app does not return to the grid.
		finish();
	}
}
