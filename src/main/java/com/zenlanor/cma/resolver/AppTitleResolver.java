package com.zenlanor.cma.resolver;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.adapt.AdaptConfig;
import com.zenlanor.cma.clauncher.BaseItemInfo;
import com.zenlanor.cma.clauncher.LauncherApplication;

/**
 * Remembers which activity stands for each code of the default layout on this device (prefs
 * "adapt_config", code -> "package/class"), so later layouts find it again.
 */
public final class AppTitleResolver {
    public static final AppTitleResolver INSTANCE = new AppTitleResolver();

    private AppTitleResolver() {
    }

    private static SharedPreferences prefs() {
        return LauncherApplication.getInstance().getSharedPreferences("adapt_config", Context.MODE_PRIVATE);
    }

    /**
     * The activity stored for the code, or null.
     */
    public final AdaptConfig find(String code) {
        String value = code == null ? null : prefs().getString(code, null);
        int slash = value == null ? -1 : value.indexOf('/');
        return slash < 0 ? null : new AdaptConfig(code, value.substring(0, slash), value.substring(slash + 1));
    }

    public final void update(String code, String packageName, String className) {
        prefs().edit().putString(code, packageName + "/" + className).commit();
    }

    /**
     * The all-apps button stays out of folders.
     */
    public static boolean isExcluded(BaseItemInfo item) {
        return "allapp".equals(item.code);
    }
}
