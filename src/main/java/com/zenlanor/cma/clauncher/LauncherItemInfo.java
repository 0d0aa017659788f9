/*
 * Base for custom launcher items. Each has item type 5, and when saved its concrete class name is
 * written to the intent column after the parent's values. getContainer always returns -1, and
 * getLayoutId returns -1 unless overridden.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;
import android.view.View;

public abstract class LauncherItemInfo extends ItemInfo {

	public LauncherItemInfo() {
		itemType = 5;
	}

	public int getSpanX() {
		return this.spanX;
	}

	public int getSpanY() {
		return this.spanY;
	}

	public int getContainer() {
		return -1;
	}

	public static View createDefaultView() {
		return null;
	}

	/**
	 * The layout inflated for this widget, or -1 to use createDefaultView.
	 */
	public int getLayoutId() {
		return -1;
	}

	@Override
	final void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("intent", getClass().getName());
	}
}
