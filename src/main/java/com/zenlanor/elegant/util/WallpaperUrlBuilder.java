/*
 * Builds a paged wallpaper list request against the address returned by StoreHost.url, filtered by
 * the default locale's language and country.
 */
package com.zenlanor.elegant.util;

import android.net.Uri;

import com.zenlanor.elegant.StoreHost;
import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.Locale;

/**
 * Builds the wallpaper list URL: type 1 new, 2 hot, 3 one category. Pages hold 6 wallpapers; the
 * page after the last loaded unit is asked for by its id.
 */
public final class WallpaperUrlBuilder {

    /**
     * last and category are both optional. A null last asks for the first page, and a null
     * category leaves categoryType out. For example, type 2 with neither on an en-US device gives
     * only type=2&pageSize=6&language=en&country=US.
     */
    public static String buildWallpaperUrl(final WallPaperUnit last, final int type, final String category) {
        final Uri.Builder builder = Uri.parse(StoreHost.url("http://api.themestore.example/client/newwallpaper/list.do"))
                .buildUpon()
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("pageSize", "6")
                .appendQueryParameter("language", Locale.getDefault().getLanguage())
                .appendQueryParameter("country", Locale.getDefault().getCountry());
        // Parameters are appended in a fixed order, with the optional ones after the locale pair.
        if (category != null) {
            builder.appendQueryParameter("categoryType", category);
        }
        if (last != null) {
            builder.appendQueryParameter("lastId", last.unitId);
        }
        return builder.build().toString();
    }
}
