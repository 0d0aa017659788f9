/*
 * Backs the checkable app list of a SelectAppList. setData builds one SelectAppEntry per app with
 * the checked apps first, recomputes the owner's checkedCount and totalCount, refreshes the list
 * and scrolls it. getView draws each entry's icon and title and shows its check mark only when the
 * owner's showCheckMarks is set. getCheckedApps returns the apps of the checked entries in list
 * order.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuyi.tubur.R;

import java.util.ArrayList;

final class SelectAppAdapter extends BaseAdapter {

	private ArrayList<SelectAppEntry> items = new ArrayList<SelectAppEntry>();

	private LayoutInflater inflater;

	final SelectAppList appList;

	public SelectAppAdapter(SelectAppList appList, Context context) {
		this.appList = appList;
		inflater = LayoutInflater.from(context);
	}

	public final SelectAppEntry getEntry(int position) {
		return items.get(position);
	}

	public final ArrayList<AppInfo> getCheckedApps() {
		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		final int size = items.size();
		SelectAppEntry entry;
		for (int i = 0; i < size; i++) {
			entry = items.get(i);
			if (entry.checked) {
				appInfos.add(entry.info);
			}
		}

		return appInfos;
	}

	public final void setData(ArrayList<AppInfo> checkedApps,
			ArrayList<AppInfo> uncheckedApps) {
		items.clear();

		// The counts are reset here so repeated calls do not add up; a null list adds no entries.
		appList.checkedCount = 0;
		appList.totalCount = 0;
		if (checkedApps != null) {
			SelectAppEntry selectApp;
			final int size = checkedApps.size();
			for (int i = 0; i < size; i++) {
				selectApp = new SelectAppEntry(appList, checkedApps.get(i), true);
				items.add(selectApp);
			}
			appList.checkedCount += size;
			appList.totalCount += size;
		}

		if (uncheckedApps != null) {
			SelectAppEntry selectApp;
			final int size = uncheckedApps.size();
			for (int i = 0; i < size; i++) {
				selectApp = new SelectAppEntry(appList, uncheckedApps.get(i), false);
				items.add(selectApp);
			}
			appList.totalCount += size;
		}

		appList.updateCount(items.size());
		notifyDataSetInvalidated();
		// Because checked entries come first, checkedCount is the index of the first unchecked
		// row: with 3 checked apps, row 3 is selected.
		appList.listView.setSelection(appList.checkedCount);
	}

	/**
	 * Empties the entries only; the owner's counts and the list view are not updated here.
	 */
	public final void clear() {
		items.clear();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so after setData the same id can refer to a different
		// app.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final AppViewHolder holder;
		// A row is inflated only when there is no view to reuse; its holder keeps the two child
		// views in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.application_selectable, null, false);

			final ImageView chosenView = (ImageView) convertView.findViewById(R.id.chosen);
			final TextView contentView = (TextView) convertView.findViewById(R.id.content);
			holder = new AppViewHolder(SelectAppAdapter.this.appList, chosenView, contentView);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		final SelectAppEntry entry = items.get(position);
		// Reused rows still show the previous entry's state, so visibility, icon and text are set
		// on every call.
		holder.chosenView.setVisibility(appList.showCheckMarks && entry.checked ? View.VISIBLE : View.GONE);

		holder.contentView.setCompoundDrawablesWithIntrinsicBounds(null,
		        new IconDrawable(entry.info.iconBitmap), null, null);
		holder.contentView.setText(entry.info.title);

		return convertView;
	}
}
