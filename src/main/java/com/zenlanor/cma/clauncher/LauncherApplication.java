/*
 * Application object, created before any activity. onCreate records the screen metrics in static
 * fields, builds the icon cache and the model, and registers the model for package broadcasts.
 * Launcher activities reach the model through setLauncher, and LauncherModel.addItemToDatabase
 * reaches the id provider through getItemIdProvider.
 */
package com.zenlanor.cma.clauncher;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import com.zenlanor.cma.AppConfig;
import com.zenlanor.cma.BuildMode;

import java.util.ArrayList;

/**
 * Owns the process-wide parts of the launcher: the model, the icon cache, the provider that hands
 * out row ids, the live activities and the screen metrics.
 */
public class LauncherApplication extends Application {

    /**
     * Set in onCreate and null before that.
     */
    private static LauncherApplication instance;

    /** The screen's density in dpi. */
    public static int screenDensity;

    /**
     * Holds 1 until onCreate reads the real density.
     */
    private static float density = 1f;

    private static int screenHeight;

    private static int screenHeightDp;

    /** Blurred backgrounds are drawn at 1/blurScaleFactor of the screen size. */
    public static float blurScaleFactor = 4f;

    /** True while a screen capture for a blurred background is being drawn. */
    static boolean screenCapturing;

    LauncherModel model;

    private LauncherProvider itemIdProvider;

    private IconCache iconCache;

    private final ArrayList<CmaActivity> activities = new ArrayList<CmaActivity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensity = metrics.densityDpi;
        density = metrics.density;
        screenHeight = metrics.heightPixels;
        // The height in dp. For example, 1920 px at density 3 gives 640 dp, which is enough for
        // five rows.
        screenHeightDp = (int) (metrics.heightPixels / metrics.density);

        iconCache = new IconCache(this);
        // The model shares this icon cache, so theme reloads and package changes work on one set
        // of entries.
        model = new LauncherModel(this, iconCache);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");
        registerReceiver(model, filter);
    }

    public static LauncherApplication getInstance() {
        return instance;
    }

    /**
     * Registers the launcher for the model's callbacks (null when it goes) and returns the model.
     */
    final LauncherModel setLauncher(Launcher launcher) {
        model.initialize(launcher);
        return model;
    }

    public final IconCache getIconCache() {
        return iconCache;
    }

    final void setItemIdProvider(LauncherProvider provider) {
        itemIdProvider = provider;
    }

    final LauncherProvider getItemIdProvider() {
        // Acquiring and releasing a client makes the system start the provider. The field stays
        // null unless that start calls setItemIdProvider.
        if (itemIdProvider == null) {
            // the provider is made on first use where the system doesn't make it at start
            getContentResolver().acquireContentProviderClient(LauncherProvider.AUTHORITY).release();
        }
        return itemIdProvider;
    }

    final void addActivity(CmaActivity activity) {
        activities.add(activity);
    }

    final void removeActivity(CmaActivity activity) {
        activities.remove(activity);
    }

    /** Columns of the grid the screen has room for. */
    public static int getCellCountX() {
        return 4;
    }

    /** Rows of the grid the screen has room for: a fifth on screens 640dp high or more. */
    public static int getCellCountY() {
        // Only the height decides the row count: 639 dp gives 4 rows, and 640 dp gives 5.
        return screenHeightDp >= 640 ? 5 : 4;
    }

    public static float getScreenDensity() {
        return density;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static boolean isDevelopmentMode() {
        return AppConfig.buildMode == BuildMode.development;
    }

    public static void prepareScreenCapture() {
        // The flag is static, so it holds across activities until finishScreenCapture clears it.
        screenCapturing = true;
    }

    public static void finishScreenCapture() {
        screenCapturing = false;
    }
}
