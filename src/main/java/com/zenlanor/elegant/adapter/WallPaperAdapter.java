/*
 * Shows one wallpaper thumbnail per list position. On first inflation each row's height is set to
 * half the display width. Thumbnails load through the Volley ImageLoader taken from ImageManager,
 * using the unit's iconPath plus a fixed file name. Each row's holder keeps its pending load so a
 * recycled row can cancel it before starting the next one.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.zenlanor.elegant.ImageManager;
import com.tuyi.tubur.R;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.WallPaperUtil;

import java.util.ArrayList;

public final class WallPaperAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount and getView read the caller's list directly.
     */
    ArrayList<WallPaperUnit> wallpapers = null;
    Activity activity = null;
    ImageCache bitmapCache = null;
    ImageLoader thumbLoader = null;

    public WallPaperAdapter(Activity activity, ArrayList<WallPaperUnit> wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
        bitmapCache = ImageManager.getInstance().getBitmapCache(activity);
        thumbLoader = ImageManager.getInstance().getThumbLoader(activity);
    }

    @Override
    public final int getCount() {
        return wallpapers.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WallPaperViewHolder holder;
        View contentView;

        if (convertView == null) {
            holder = new WallPaperViewHolder();
            contentView = View.inflate(activity, R.layout.wallpaper_item, null);
            holder.thumb = (ImageView) contentView.findViewById(R.id.wallpaperThumb);

            // The thumbnail background is drawn at alpha 60 out of 255.
            holder.thumb.getBackground().setAlpha(60);

            // 修改wallpaper item大小
            ViewGroup.LayoutParams existParams = holder.thumb.getLayoutParams();

            int deviceWidth = activity.getWindowManager().getDefaultDisplay()
                    .getWidth();
            // Only the height is changed. For a 1080-pixel-wide display it becomes 540, and the
            // width stays as the layout sets it.
            existParams.height = deviceWidth / 2;
            holder.thumb.setLayoutParams(existParams);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (WallPaperViewHolder) contentView.getTag();
        }

        String thumbPath = wallpapers.get(position).iconPath;
        // iconPath is used as a prefix: "p/" becomes "p/wallpaper_m.jpg".
        thumbPath = thumbPath + "wallpaper_m.jpg";
        // Only Errors are caught here, not Exceptions. The stack trace is printed and the row is
        // still returned.
        try {
            // On a recycled row, the previous load handle is cancelled before the new load
            // replaces it.
            if (holder.loadTask != null) {
                holder.loadTask.cancelRequest();
            }
            // The returned container is kept so the next bind of this row can cancel it.
            holder.loadTask = WallPaperUtil.loadImage(activity, thumbLoader,
                    thumbPath, holder.thumb, false, null, null);
        } catch (Error e) {
            e.printStackTrace();
        }

        return contentView;
    }
}
