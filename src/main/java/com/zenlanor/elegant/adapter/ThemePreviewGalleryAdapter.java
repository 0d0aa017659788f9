/*
 * Supplies the preview images of one theme to a Gallery, building one new ImageView per position.
 * The constructor chooses between full-screen cells and cells sized to fit above the preview
 * screen's bars, and picks the matching placeholder. getView loads each preview from a local file.
 * For DIY themes the preview url itself is the file path; for the others it is a cached copy under
 * the theme's resource folder, named by the url's hash.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery.LayoutParams;
import android.widget.ImageView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.ImageManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeInfoModel.Preview;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.util.DisplayUtil;
import com.download.engine.util.HashUtil;

import java.io.File;

public final class ThemePreviewGalleryAdapter extends BaseAdapter {

    private Context context;
    private ThemeInfoModel theme = null;
    private int drawnIndex;
    private Drawable firstDrawable;
    private LayoutParams itemParams;
    private int imageType;

    public ThemePreviewGalleryAdapter(Activity activity, ThemeInfoModel theme, boolean fullScreen) {
        this.context = activity;
        this.theme = theme;
        
        if(fullScreen) {
            imageType = R.drawable.preview_full_default;
            itemParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        } else {
            imageType = R.drawable.theme_thumb_default;
            // Space below the image is the three bar dimensions plus 64*density, and the remaining
            // screen height becomes the cell height. Width keeps a 424:756 shape, so a height of
            // 756 px gives a width of 424.
            int bottomHeight = (int)(activity.getResources().getDimension(R.dimen.previewTitleHeight)
                    + activity.getResources().getDimension(R.dimen.previewActionBarHeight)
                    + activity.getResources().getDimension(R.dimen.previewIndicatorHeight)
                    + 128 * DeviceUtils.getDensity(activity) / 2);
            int height = DisplayUtil.getScreenHeight(activity) - bottomHeight;
            int width = (height * 424) / 756;
            itemParams = new LayoutParams(width, height);
        }
    }


    private Preview getPreview(int index) {
        // getView runs only for positions below getCount, which is 0 when the theme or its
        // previews are null, so theme is non-null wherever this is reached.
        return (Preview) theme.previews.get(index);
    }
    
    public final int getCount() {
        if (theme == null || theme.previews == null) {
            return 0;
        } else {
            return theme.previews.size();
        }
    }

    public final Object getItem(int position) {
        return getPreview(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call builds and sizes a fresh ImageView, and FIT_XY
        // stretches the image to fill the cell.
        ImageView image = new ImageView(context);
        image.setLayoutParams(itemParams);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if(position == drawnIndex && firstDrawable != null){
            image.setImageDrawable(firstDrawable);
        } else if(TextUtils.equals(theme.audioFormat, "DIY")){
            File localImage = new File(getPreview(position).url);
            // When the local file is missing, nothing is set and the view stays empty, without
            // even the placeholder.
            if(localImage.exists()){
                ImageManager.getInstance().displayImageCached(
                        context, getPreview(position), image, this.imageType, 0,
                        DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context), localImage);
            }
        } else {
            // Path is resources dir / databaseId / hash(url).jpg. Both branches pass the screen
            // width and height to displayImageCached, not the cell size.
            String directory = StoragePaths.getThemeResourcesDir() + File.separator + theme.databaseId;
            File fullImage = new File(directory, HashUtil.hash(getPreview(position).url) + ".jpg");
            ImageManager.getInstance().displayImageCached(
                    context, getPreview(position), image, this.imageType, 0,
                    DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context), fullImage);
        }
        return image;
    }
}
