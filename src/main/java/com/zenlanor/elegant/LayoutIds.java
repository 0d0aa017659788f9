package com.zenlanor.elegant;

import com.tuyi.tubur.R;

/** Layouts (R.layout) of the store screens. */
public final class LayoutIds {
    public static final int baseTabActivity = R.layout.base_tab_activity;
    public static final int categoryListItem = R.layout.category_list_item;
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int downloadProgressView = R.layout.download_progress_view;
    public static final int myThemesLayout = R.layout.my_themes_layout;
    public static final int native_wallpaper_item = R.layout.native_wallpaper_item;
    public static final int picksHeader = R.layout.picks_header;
    public static final int previewLayout = R.layout.preview_layout;
    public static final int progressDialog = R.layout.progress_dialog;
    public static final int subjectDetailFooter = R.layout.subject_detail_footer;
    public static final int subjectDetailHeader = R.layout.subject_detail_header;
    public static final int subjectListItem = R.layout.subject_list_item;
    public static final int tabHeader = R.layout.tab_header;
    public static final int theme_details = R.layout.theme_details;
    public static final int theme_list_view = R.layout.theme_list_view;
    public static final int themeBaseFragment = R.layout.theme_base_fragment;
    public static final int themeDetailsLayout = R.layout.theme_details_layout;
    public static final int themeGridRow = R.layout.theme_grid_row;
    public static final int themeItemView = R.layout.theme_item_view;
    public static final int themeListView = R.layout.theme_list_view;
    public static final int themePicksHeaderItem = R.layout.theme_picks_header_item;
    public static final int themePreviewRecommendPage = R.layout.theme_preview_recommend_page;
    public static final int themeTabPager = R.layout.theme_tab_pager;
    public static final int wallpaper_browse = R.layout.wallpaper_browse;
    public static final int wallpaper_category_child = R.layout.wallpaper_category_child;
    public static final int wallpaper_category_fragment = R.layout.wallpaper_category_fragment;
    public static final int wallpaper_fragment = R.layout.wallpaper_fragment;
    public static final int wallpaper_native = R.layout.wallpaper_native;
    public static final int wallpaperCategoryItem = R.layout.wallpaper_category_item;
    public static final int wallpaperItem = R.layout.wallpaper_item;
}
