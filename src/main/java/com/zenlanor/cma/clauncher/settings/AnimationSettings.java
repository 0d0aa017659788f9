package com.zenlanor.cma.clauncher.settings;

import android.os.Build;

/**
 * Which platform features the launcher may use, by API level. Every switch is on from
 * Honeycomb (API 11) unless its own feature came later.
 */
public final class AnimationSettings {
    private static final int SDK = Build.VERSION.SDK_INT;

    private AnimationSettings() {
    }

    /** Property animations, hardware layers and Advanceable widgets (API 11). */
    public static boolean supportsAnimation() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isEnabled() {
        return supportsAnimation();
    }

    public static boolean isAnimationEnabled() {
        return supportsAnimation();
    }

    /** Animations are left out; the shortcut menu then hides the items that need them. */
    public static boolean isAnimationRemoved() {
        return !supportsAnimation();
    }

    /** Plain drawing: no text shadows, and canvases are detached with a placeholder bitmap. */
    public static boolean isSimpleMode() {
        return !supportsAnimation();
    }

    /** Canvas.setBitmap(null) and WallpaperManager.getBitmap (API 11). */
    public static boolean isNewApi() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHighApiLevel() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isActivatedSupported() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsViewTransforms() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsSplitTouch() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsCameraDistance() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /** AppWidgetProviderInfo's minResizeWidth/Height (API 14). */
    public static boolean supportsResizeInfo() {
        return SDK >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** AppWidgetHostView.getDefaultPaddingForWidget (API 15). */
    public static boolean supportsWidgetPadding() {
        return SDK >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
}
