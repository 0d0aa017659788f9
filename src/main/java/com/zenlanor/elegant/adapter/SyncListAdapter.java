/*
 * Base list adapter keeping items in a synchronized list created per instance, plus a page index
 * and a load flag for subclasses. getItems returns that live list, not a copy.
 */
package com.zenlanor.elegant.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SyncListAdapter<T> extends BaseAdapter {

	protected int pageIndex;
	protected boolean loadEnabled = true;
	protected final List<T> items;
	
	{
		this.items = Collections.synchronizedList(new ArrayList<T>());
	}

	public final List<T> getItems() {
		return this.items;
	}

	public abstract void setItems(List<T> items);

	public final void setLoadEnabled(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	public final void resetPage() {
		this.pageIndex = 0;
	}
}
