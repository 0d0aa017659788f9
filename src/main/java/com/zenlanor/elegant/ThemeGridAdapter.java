package com.zenlanor.elegant;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.ui.ThemeItemView;
import com.zenlanor.elegant.util.DisplayUtil;

import java.io.File;
import com.tuyi.tubur.R;

/**
 * Adds one cell before the themes (default) and one after (more themes), so getCount is size + 2.
 */
public final class ThemeGridAdapter extends BaseAdapter {
	private AbsListView.LayoutParams cellLayoutParams; // item的布局参数
	private int screenHeight;
	private int cellWidth;
	private int screenWidth;
    final MyThemes themes;

	public ThemeGridAdapter(MyThemes themes, int screenWidth, int screenHeight) {
        this.themes = themes;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Width is always divided by 3; screenHeight is unused. Example: with a 1080 px screen and
		// dpToPx(24) = 72, (1080 - 72) / 3 = 336. With dpToPx(12) = 36, the height is 336 * 88 /
		// 51 = 579 (truncated), plus 36, giving 615.
		cellWidth = ((this.screenWidth - DisplayUtil.dpToPx(themes.getApplicationContext(), 24.0F)) / 3);
		cellLayoutParams = new AbsListView.LayoutParams(-1, this.cellWidth * 88 / 51
				+ DisplayUtil.dpToPx(themes.getApplicationContext(), 12.0F));
	}

	public final int getCount() {
		return 2 + this.themes.themeList.size();
	}

	public final Object getItem(int position) {
		// The default and "more" cells hold no theme; theme cells map to themeList[position - 1].
		if ((position == 0) || (position == (1 + this.themes.themeList.size()))) {
			return null;
		}
		return this.themes.themeList.get(position - 1);
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// New cells get a holder as their tag; recycled cells reuse theirs.
		if (convertView == null) {
			convertView = new ThemeItemView(themes.getApplicationContext());
			ThemeViewHolder holder = new ThemeViewHolder();
			holder.itemView = (ThemeItemView) convertView;
			holder.itemView.setLayoutParams(cellLayoutParams);
			convertView.setTag(holder);
		}

		if (position == 0) {
			// 默认
			((ThemeViewHolder) convertView.getTag()).itemView.getTitleView().setText("Default");
			Drawable drawable = themes.getResources().getDrawable(R.drawable.default_theme_thumbnail);
			((ThemeViewHolder) convertView.getTag()).itemView.getThumbnailView()
					.setImageDrawable(drawable);
			((ThemeViewHolder) convertView.getTag()).itemView.getIconView()
					.setVisibility(View.GONE);
		} else if (position == (1 + this.themes.themeList.size())) {
			((ThemeViewHolder) convertView.getTag()).itemView.getTitleView().setText(themes
					.getResources().getString(R.string.moreThemes));

			((ThemeViewHolder) convertView.getTag()).itemView.getThumbnailView()
					.setImageDrawable(
							themes.getResources().getDrawable(
									R.drawable.more_themes_thumbnail));
			((ThemeViewHolder) convertView.getTag()).itemView.getIconView()
					.setImageDrawable(
							themes.getResources().getDrawable(
									R.drawable.more_themes_icon));
			((ThemeViewHolder) convertView.getTag()).itemView.getIconView()
					.setVisibility(View.VISIBLE);
		} else {

			ThemeRecord record = this.themes.themeList.get(position - 1);
			((ThemeViewHolder) convertView.getTag()).itemView.getTitleView()
					.setText(record.title);

			String bg = record.thumbnail;

			// DIY records use thumbnail directly as a file path. Others use
			// <themeResourcesDir>/<onlyId>/<HashUtil.hash(thumbnail)>.jpg.
			if ("DIY".equals(record.resourceFrom)) {
				bg = record.thumbnail;
			} else {
				StringBuilder sb = new StringBuilder();
				bg = sb.append(StoragePaths.getThemeResourcesDir())
						.append(File.separator).append(record.onlyId)
						.append(File.separator).append(com.download.engine.util.HashUtil.hash(record.thumbnail))
						.append(".jpg").toString();
			}

			// createFromPath gives null for a missing or unreadable file. The thumbnail view is then
			// left empty, as in a new cell, not showing the theme a recycled cell showed before.
			Drawable bgDrawable = Drawable.createFromPath(bg);

			((ThemeViewHolder) convertView.getTag()).itemView.getThumbnailView()
					.setImageDrawable(bgDrawable);

			((ThemeViewHolder) convertView.getTag()).itemView.getIconView()
					.setVisibility(View.GONE);
		}
		// The mark shows on the default cell only during first load, never on the "more" cell, and
		// on theme cells only when inUse is "1".
		if ((position == 0) && (themes.firstLoad)) {
			((ThemeViewHolder) convertView.getTag()).itemView.getMarkView().setVisibility(
					View.VISIBLE);

		} else if (position == (1 + this.themes.themeList.size())) {
			((ThemeViewHolder) convertView.getTag()).itemView.getMarkView().setVisibility(
					View.GONE);
		} else {
			if ((position > 0)
					&& (position < 1 + this.themes.themeList.size())) {
				if ("1".equals((themes.themeList
						.get(position - 1)).inUse)) {
					((ThemeViewHolder) convertView.getTag()).itemView.getMarkView()
							.setVisibility(View.VISIBLE);
				} else {
					((ThemeViewHolder) convertView.getTag()).itemView.getMarkView()
							.setVisibility(View.GONE);
				}

			}

		}
		// Every call appends the view, so the same recycled view can be added to itemList many
		// times.
		this.themes.itemList.add((ThemeItemView) convertView);
		return convertView;
	}
}
