/*
 * Static configuration for menus and shortcuts: package-name prefixes read by
 * AppUtils.isOwnThemePackage, resource-id arrays for the menu, shortcut, theme and effect entries,
 * and cache directory paths. Arrays that describe the same entries pair up by index, so they must
 * keep the same length and order.
 */
package com.zenlanor.cma;

import com.tuyi.tubur.R;

import java.io.File;

public final class ShortcutConfig {
    /**
     * Both package names are mutable public statics, so changing one changes the result of later
     * isOwnThemePackage calls.
     */
    static public String mainPackageName = "com.tuyi.tubur";
    static public String themePackageName = "com.zenlanor.cma.clauncher.theme";
    
    public static final int[] menuTitleIds = new int[] {
        R.string.menu_append, R.string.menu_themes, R.string.menu_wallpaper, R.string.menu_zoom,
        R.string.menu_desksettings, R.string.menu_systemsettings
    };

    /**
     * shortcutIconIds, shortcutTitleIds and shortcutTypes line up by position and hold 12 entries
     * each. Add, remove or reorder entries in all three together. The trailing -1 entries name no
     * resource.
     */
    public static final int[] shortcutIconIds = new int[] {
        R.drawable.ic_shortcutmenu_folder, R.drawable.ic_shortcutmenu_weather, R.drawable.ic_shortcutmenu_time,
        R.drawable.ic_shortcutmenu_searcher, R.drawable.ic_shortcutmenu_onekeyclean, R.drawable.ic_shortcut_beauty_center,
        R.drawable.ic_widget_diy_theme, R.drawable.ic_menu_wheel, R.drawable.ic_flashlight, R.drawable.ic_shortcutmenu_systemwidget,
        R.drawable.ic_shortcutmenu_systemshortcut, -1
    };

    public static final int[] shortcutTitleIds = new int[] {
        R.string.add_folder, R.string.time_weather_title4x2, R.string.time_layer_title,
        R.string.mobo_searcher_title, R.string.clean_memory_title, R.string.beautycenter_entrance_title, 
        R.string.widget_diy_theme, R.string.pic_wheel_tittle, R.string.ic_flashlight_title , R.string.add_system_widget,
        R.string.add_system_shortcut, -1
    };

    /**
     * Type of each shortcut position: the folder and the two system entries are 0, the eight
     * built-in items are 1, and the trailing slot is 2.
     */
    public static final int[] shortcutTypes = new int[] {
        0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 2
    };
    
    /**
     * A single default theme entry, paired by index with themeTitleIds.
     */
    public static final int[] themeIconIds = new int[] {
        R.drawable.ic_shortcutmenu_theme_default
    };
    public static final int[] themeTitleIds = new int[] {
        R.string.theme_default
    };

    /**
     * Nine effects, the random effect first, paired by index with the nine effectTitleIds.
     */
    public static final int[] effectIconIds = new int[] {
        R.drawable.ic_shortcutmenu_effects_random,
        R.drawable.ic_shortcutmenu_effects_breezer,
        R.drawable.ic_shortcutmenu_effects_tunnel,
        R.drawable.ic_shortcutmenu_effects_waves,
        R.drawable.ic_shortcutmenu_effects_cube, 
        R.drawable.ic_shortcutmenu_effects_carousel,
        R.drawable.ic_shortcutmenu_effects_out_tune,
        R.drawable.ic_shortcutmenu_effects_fan,
        R.drawable.ic_shortcutmenu_effects_rotation,
    };
    public static final int[] effectTitleIds = new int[] {
        R.string.effects_random,
        R.string.effects_breeze,
        R.string.effects_tunnel,
        R.string.effects_waves,
        R.string.effects_cube,
        R.string.effects_carousel,
        R.string.effects_out_tune,
        R.string.effects_fan,
        R.string.effects_rotation,
    };
    /**
     * Ends in a separator so that subfolder names can be appended directly.
     */
    static final public String cacheDirName = "clauncher.cyou.inc" + File.separator;
    /**
     * Computed once when the class initializes, from FileUtils.getExternalStoragePath, and ends
     * with a slash.
     */
    final static public String ringtonesDir = FileUtils.getExternalStoragePath()
                                                    + "/" + cacheDirName + "ringtones/category" + "/";
}
