package com.zenlanor.elegant;

import com.tuyi.tubur.R;

/** Drawables (R.drawable) of the store screens. */
public final class DrawableIds {
    public static final int bar_background = R.drawable.bar_background;
    public static final int categoryThumbDefault = R.drawable.category_thumb_default;
    public static final int categoryThumbFailed = R.drawable.category_thumb_failed;
    public static final int close_background = R.drawable.close_background;
    public static final int defaultAppIcon = R.drawable.default_app_icon;
    public static final int defaultThemeThumbnail = R.drawable.default_theme_thumbnail;
    public static final int dot = R.drawable.dot;
    public static final int dotFocused = R.drawable.dot_focused;
    public static final int dotNormal = R.drawable.dot_normal;
    public static final int dotSelected = R.drawable.dot_selected;
    public static final int downloadButtonNormal = R.drawable.download_button_normal;
    public static final int downloadButtonPressed = R.drawable.download_button_pressed;
    public static final int downloadProgressBackground = R.drawable.download_progress_background;
    public static final int ic_close = R.drawable.ic_close;
    public static final int moreThemesIcon = R.drawable.more_themes_icon;
    public static final int moreThemesThumbnail = R.drawable.more_themes_thumbnail;
    public static final int movebarThumb = R.drawable.movebar_thumb;
    public static final int previewFullDefault = R.drawable.preview_full_default;
    public static final int recommendItemBg = R.drawable.recommend_item_bg;
    public static final int recommendItemBgSmall = R.drawable.recommend_item_bg_small;
    public static final int subjectIcon = R.drawable.subject_icon;
    public static final int themeDefaultThumb = R.drawable.theme_default_thumb;
    public static final int themeItemBg = R.drawable.theme_item_bg;
    public static final int themeItemBgSmall = R.drawable.theme_item_bg_small;
    public static final int themeThumbDefault = R.drawable.theme_thumb_default;
    public static final int wallpaperDefaultThumb = R.drawable.wallpaper_default_thumb;
}
