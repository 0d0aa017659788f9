/*
 * Shows a square thumbnail and a name for each wallpaper category. Unlike WallPaperAdapter, it
 * looks up and resizes the thumbnail on every getView call, including for recycled rows. It shows
 * a default drawable before loading the category's imageUrl through the Volley ImageLoader taken
 * from ImageManager.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.model.WallPaperCategoryUnit;
import com.zenlanor.elegant.util.WallPaperUtil;

import java.util.ArrayList;

public final class WallPaperCategoryAdapter extends BaseAdapter {
    ArrayList<WallPaperCategoryUnit> categories = null;
    Activity activity = null;
    ImageCache bitmapCache = null;
    ImageLoader thumbLoader = null;

    public WallPaperCategoryAdapter(Activity activity,
            ArrayList<WallPaperCategoryUnit> categories) {
        this.categories = categories;
        this.activity = activity;
        bitmapCache = ImageManager.getInstance().getBitmapCache(activity);
        thumbLoader = ImageManager.getInstance().getThumbLoader(activity);
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    /**
     * getItem and getItemId do not identify entries: they always return null and 0.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WallPaperCategoryViewHolder holder;
        View contentView;
        if (convertView == null) {
            holder = new WallPaperCategoryViewHolder(this);
            contentView = View.inflate(activity, R.layout.wallpaper_category_item, null);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (WallPaperCategoryViewHolder) convertView.getTag();
        }
        // Looked up again on every bind, even when the holder came from a recycled row.
        holder.thumb = (ImageView) contentView.findViewById(R.id.wallpaperThumb);

        // 修改wallpaper item大小
        ViewGroup.LayoutParams existParams = holder.thumb.getLayoutParams();

        int deviceWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        // Both sides are half the display width, so a 720-pixel display gives a 360 by 360 square.
        existParams.width = deviceWidth / 2;
        existParams.height = deviceWidth / 2;
        holder.thumb.setLayoutParams(existParams);

        // The placeholder covers the old category's image on a recycled row until the new load
        // finishes.
        holder.thumb.setImageResource(R.drawable.wallpaper_default_thumb);

        String wallPaperPath = categories.get(position).imageUrl;
        holder.request = WallPaperUtil.loadImage(activity, thumbLoader,
                wallPaperPath, holder.thumb, false, null, null);
        // The name view is looked up on every bind because the holder does not cache it.
        TextView name = (TextView) contentView.findViewById(R.id.categoryName);
        name.setText(categories.get(position).name);

        return contentView;
    }
}
