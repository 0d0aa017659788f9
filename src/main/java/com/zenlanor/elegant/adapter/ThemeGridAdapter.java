/*
 * Turns a list of theme models into rows of three tiles for a list view. The constructor sizes the
 * tiles once from screen density and width, and every row reuses those layout params. getCount
 * turns the item count into a row count. getView binds three consecutive items to the left, center
 * and right tiles of one row and hides the tiles that fall past the end. Tapping a tile goes
 * through onClick, which opens ThemePreviewDetailActivity with the model that bindItem stored in
 * the tile's tag.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.ThemePreviewDetailActivity;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.util.DisplayUtil;

import java.util.List;

public final class ThemeGridAdapter extends SyncListAdapter<ThemeInfoModel> implements
        View.OnClickListener {

    private int itemPaddingH = 0;
    private int itemPaddingV = 0;
    private int textPaddingV = 0;
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;
    private RelativeLayout.LayoutParams centerParams;

    private Activity activity;

    private int itemBackgroundRes;

    public ThemeGridAdapter(Activity activity) {
        this.activity = activity;

        float density = DeviceUtils.getDensity(activity);

        // Below density 1.5 the paddings are half of 10 and 16, scaled by density. For density 1.0
        // this gives itemPaddingH = 5 and itemPaddingV = 8 + 1 = 9. A smaller background drawable
        // is also used.
        if (density < 1.5) {
            itemPaddingH = (int) ((10.0f * density) / 2.0f);
            itemPaddingV = (int) ((16.0f * density) / 2.0f) + 1;
            itemBackgroundRes = R.drawable.theme_item_bg_small;
        } else {
            itemPaddingH = 10;
            itemPaddingV = 16;
            itemBackgroundRes = R.drawable.theme_item_bg;
        }

        // textPaddingV stays 0 unless density is above 2.0.
        if (density > 2.0f) {
            textPaddingV = 8;
        }

        int width = DisplayUtil.getScreenWidth(activity);

        // Tile width is (width - density * 24) / 3, and the height keeps a 224:384 ratio. For
        // width 1080 and density 3 this gives (1080 - 72) / 3 = 336, and a height of 384 * 336 /
        // 224 = 576.
        float itemWidth = (width - density * 48.0f / 2.0f) / 3.0f;
        float itemHeight = 384.0f * itemWidth / 224.0f;

        // width / 3 is integer division. With the numbers above, leftMargin = round(360 - 336) =
        // 24. That value is the left tile's left margin and the right tile's right margin.
        int leftMargin = Math.round(width / 3 - itemWidth);
        leftParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        leftParams.setMargins(leftMargin, 0, 0, 0);

        rightParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        rightParams.setMargins(0, 0, leftMargin, 0);

        // The center tile splits the same slack evenly: (360 - 336) / 2 = 12 on each side.
        int centerMargin = Math.round((width / 3 - itemWidth) / 2.0f);
        centerParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        centerParams.setMargins(centerMargin, 0, centerMargin, 0);
    }

    /**
     * Needs index < items.size(). The model goes into the frame's tag so onClick can read it back.
     * All three tiles share one size, so leftParams width and height serve as the image request
     * size for every tile.
     */
    private void bindItem(View frame, TextView title, ImageView iv, int index) {
        ThemeInfoModel theme = items.get(index);
        frame.setOnClickListener(this);
        frame.setTag(theme);
        title.setText(theme.title);

        ImageManager.getInstance().displayImage(activity, theme, iv,
                R.drawable.theme_default_thumb, 0, leftParams.width,
                leftParams.height);
    }

    /**
     * A null or empty argument is ignored, so this method can never clear the list. If the list
     * already has entries, each incoming item is appended only when contains() reports it absent.
     * An empty list takes the whole argument as is.
     */
    @Override
    public final void setItems(List<ThemeInfoModel> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (!this.items.isEmpty()) {
            for (ThemeInfoModel item : items) {
                if (!this.items.contains(item)) {
                    this.items.add(item);
                }
            }
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the number of rows, size / 3 rounded up. One to three items give 1 row, and 7 items
     * give 7 / 3 + 1 = 3 rows.
     */
    @Override
    public final int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }

        if (items.size() <= 3) {
            return 1;
        }

        if (items.size() % 3 > 0) {
            return items.size() / 3 + 1;
        }
        return (items.size() / 3);
    }

    /**
     * Returns the row position, not a model.
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Holder setup runs only for freshly inflated rows, so all view lookups and paddings happen
     * once per row view.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThemeGridViewHolder holder = null;
        View contentView;
        if (convertView == null) {
            holder = new ThemeGridViewHolder(this);
            contentView = View.inflate(activity, R.layout.theme_grid_row, null);
            holder.row1 = contentView.findViewById(R.id.themeItemLeft);
            holder.thumb1 = (ImageView) holder.row1.findViewById(R.id.themeThumb);
            holder.title1 = (TextView) holder.row1.findViewById(R.id.themeTitle);
            holder.title1.setPadding(itemPaddingH, textPaddingV, itemPaddingH, textPaddingV);
            holder.thumb1.setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV);
            holder.frame1 = holder.row1.findViewById(R.id.themeFrame);

            holder.row2 = contentView.findViewById(R.id.themeItemCenter);
            holder.thumb2 = (ImageView) holder.row2.findViewById(R.id.themeThumb);
            holder.title2 = (TextView) holder.row2.findViewById(R.id.themeTitle);
            holder.title2.setPadding(itemPaddingH, textPaddingV, itemPaddingH, textPaddingV);
            holder.thumb2.setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV);
            holder.frame2 = holder.row2.findViewById(R.id.themeFrame);

            holder.row3 = contentView.findViewById(R.id.themeItemRight);
            holder.thumb3 = (ImageView) holder.row3.findViewById(R.id.themeThumb);
            holder.title3 = (TextView) holder.row3.findViewById(R.id.themeTitle);
            holder.title3.setPadding(itemPaddingH, textPaddingV, itemPaddingH, textPaddingV);
            holder.thumb3.setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV);
            holder.frame3 = holder.row3.findViewById(R.id.themeFrame);

            // 设置图标大小，宽高比 224/384
            holder.thumb1.setLayoutParams(leftParams);
            holder.frame1.setLayoutParams(leftParams);
            holder.frame1.setBackgroundResource(itemBackgroundRes);
            holder.thumb2.setLayoutParams(centerParams);
            holder.frame2.setLayoutParams(centerParams);
            holder.frame2.setBackgroundResource(itemBackgroundRes);
            holder.thumb3.setLayoutParams(rightParams);
            holder.frame3.setLayoutParams(rightParams);
            holder.frame3.setBackgroundResource(itemBackgroundRes);
            // The holder is stored in the row's tag so that recycled rows skip inflation and
            // lookups.
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ThemeGridViewHolder) contentView.getTag();
        }

        // each row shows three themes
        position *= 3;
        // Row r binds items 3r, 3r+1 and 3r+2. With 7 items, row 2 binds only item 6 and hides the
        // center and right tiles. The left tile is always bound, which relies on getCount never
        // counting a row without a first item.
        this.bindItem(holder.frame1, holder.title1, holder.thumb1, position);
        position++;
        if (position >= items.size()) {
            holder.row2.setVisibility(View.INVISIBLE);
            holder.row3.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back explicitly because a recycled row may have been hidden as a
            // short last row.
            holder.row2.setVisibility(View.VISIBLE);
            this.bindItem(holder.frame2, holder.title2, holder.thumb2, position);
            position++;
            if (position >= items.size()) {
                holder.row3.setVisibility(View.INVISIBLE);
            } else {
                holder.row3.setVisibility(View.VISIBLE);
                this.bindItem(holder.frame3, holder.title3, holder.thumb3, position);
            }
        }
        return contentView;
    }

    @Override
    public final void onClick(View v) {
        // Only the tile frames react, since bindItem registers this listener on frames only. Their
        // tag always holds the model.
        if (v.getId() == R.id.themeFrame) {
            Bundle bundle = new Bundle();

            final ThemeInfoModel theme = (ThemeInfoModel) v.getTag();
            bundle.putParcelable("theme_info", theme);
            bundle.putString("title", theme.title);
            Intent intent = new Intent(activity, ThemePreviewDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result is delivered to the activity's onActivityResult under request code 291.
            activity.startActivityForResult(intent, 291);
        }
    }
}
