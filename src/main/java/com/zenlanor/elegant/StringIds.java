package com.zenlanor.elegant;

import com.tuyi.tubur.R;

/** Strings (R.string) of the store screens. */
public final class StringIds {
    public static final int calculatorTitle = R.string.calculatorTitle;
    public static final int choose_wallpaper = R.string.choose_wallpaper;
    public static final int confirm_message = R.string.confirm_message;
    public static final int confirm_title = R.string.confirm_title;
    public static final int contactsTitle = R.string.contactsTitle;
    public static final int defaultDescription = R.string.defaultDescription;
    public static final int defaultIconTitle = R.string.defaultIconTitle;
    public static final int defaultSubjectDescription = R.string.defaultSubjectDescription;
    public static final int defaultThemeNotice = R.string.defaultThemeNotice;
    public static final int deleteMessage = R.string.deleteMessage;
    public static final int deleteTitle = R.string.deleteTitle;
    public static final int download_no_network = R.string.download_no_network;
    public static final int downloaded = R.string.downloaded;
    public static final int downloadErrorText = R.string.downloadErrorText;
    public static final int downloadIdleText = R.string.downloadIdleText;
    public static final int downloadingLabel = R.string.downloadingLabel;
    public static final int downloadPausedText = R.string.downloadPausedText;
    public static final int first_wallpaper = R.string.first_wallpaper;
    public static final int galleryTitle = R.string.galleryTitle;
    public static final int last_wallpaper = R.string.last_wallpaper;
    public static final int load_more_no_network = R.string.load_more_no_network;
    public static final int local_wallpaper = R.string.local_wallpaper;
    public static final int moreThemes = R.string.moreThemes;
    public static final int myThemesTitle = R.string.myThemesTitle;
    public static final int network_error = R.string.network_error;
    public static final int networkError = R.string.networkError;
    public static final int no_more_data = R.string.no_more_data;
    public static final int no_network = R.string.no_network;
    public static final int no_sdcard = R.string.no_sdcard;
    public static final int noMoreData = R.string.noMoreData;
    public static final int notSupported = R.string.notSupported;
    public static final int progressLabel = R.string.progressLabel;
    public static final int set_wallpaper = R.string.set_wallpaper;
    public static final int setting_wallpaper = R.string.setting_wallpaper;
    public static final int settingsTitle = R.string.settingsTitle;
    public static final int storageUnavailable = R.string.storageUnavailable;
    public static final int subjectTitle = R.string.subjectTitle;
    public static final int tab_category = R.string.tab_category;
    public static final int tab_hot = R.string.tab_hot;
    public static final int tab_new = R.string.tab_new;
    public static final int tabCategories = R.string.tabCategories;
    public static final int tabLatest = R.string.tabLatest;
    public static final int tabPicks = R.string.tabPicks;
    public static final int tabRanking = R.string.tabRanking;
    public static final int theme_already_downloaded = R.string.theme_already_downloaded;
    public static final int wallpaper_title = R.string.wallpaper_title;
}
