/*
 * Serves the selection dialog's items list to its grid, one cell per app with its icon, title and
 * a check mark. The adapter keeps no data of its own. On every call it reads items and
 * checkedStates straight from the dialog, so a toggle shows once notifyDataSetChanged is called.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuyi.tubur.R;

final class AppSelectAdapter extends BaseAdapter {
	final AppSelectDialog dialog;
	private LayoutInflater inflater;

	public AppSelectAdapter(AppSelectDialog dialog, Context context) {
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null items list reports zero cells, so the grid can be attached before any list is
		// loaded.
		return dialog.items == null ? 0 : dialog.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return dialog.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		AppSelectViewHolder holder = null;
		// A cell is inflated once, and its three child views are cached in a holder kept as the
		// view's tag. Recycled cells reuse that holder instead of searching the layout again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.create_folder_item, null);
			holder = new AppSelectViewHolder(dialog);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.app_check);
			convertView.setTag(holder);
		} else {
			holder = (AppSelectViewHolder) convertView.getTag();
		}
		final int count = dialog.items == null ? 0 : dialog.items.size();
		if (count > position) {
			final AppInfo appIcon = dialog.items.get(position);
			final IconCache iconCache = ((LauncherApplication) dialog.context.getApplicationContext())
					.getIconCache();
			// The icon is fetched from the application's icon cache only the first time an app is
			// drawn. It is then kept on the AppInfo, so later scrolls reuse it.
			if (appIcon.iconBitmap == null) {
				appIcon.iconBitmap = iconCache.getIcon(appIcon.intent);
			}
			final Bitmap icon = appIcon.iconBitmap;
			String title = dialog.items.get(position).title.toString();
			// The length check keeps a position past the end of the state array from throwing;
			// such a cell is drawn unchecked.
			if (dialog.checkedStates != null && dialog.checkedStates.length > position
					&& dialog.checkedStates[position]) {
				holder.icon.setImageBitmap(icon);
				holder.checkBox.setBackgroundResource(R.drawable.ic_multi_select_selected_in_dialog);
			} else {
				holder.icon.setImageBitmap(icon);
				holder.checkBox.setBackgroundResource(R.drawable.ic_multi_select_unselected_in_dialog);
			}
			holder.nameText.setText(title);
		}
		return convertView;
	}
}
