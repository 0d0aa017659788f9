package com.zenlanor.cma.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.WidgetLayer;

/**
 * The search bar: a tap opens the web search of the device.
 */
public class GoogleSearchWidget extends WidgetLayer {

	public GoogleSearchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether the device has a web search to open; the bar is left out without one. */
	public static boolean isEnabled(Context context) {
		return new Intent(Intent.ACTION_WEB_SEARCH).resolveActivity(context.getPackageManager()) != null;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, "");
		((Launcher) getContext()).startActivitySafely(intent, "search widget");
	}
}
