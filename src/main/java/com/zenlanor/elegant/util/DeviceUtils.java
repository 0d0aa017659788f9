/*
 * Static helpers that read device and package facts: display density, package version code,
 * external storage state, a channel value from manifest meta-data, and whether a network is
 * connected. None of them keeps state; each one asks the system service or the package manager
 * again on every call.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DeviceUtils {
  /**
   * Returns the scale factor, such as 2.0 for a 320 dpi screen; getDensityDpi returns the dpi
   * itself.
   */
  public static float getDensity(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    return metrics.density;
  }

  /**
   * Returns 0 when the package lookup fails.
   */
  public static int getVersionCode(final Activity activity) {
    int version = 0;
    try {
      version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return version;
  }

  /**
   * Only the fully mounted state counts, so read-only media return false.
   */
  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public static int getDensityDpi(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    int densityDpi = metrics.densityDpi;
    return densityDpi;
  }

  /**
   * Returns an empty string when the application info has no meta-data bundle, the bundle has no
   * channel, or the lookup fails.
   */
  public static String getChannel(Activity activity) {
    String channel = "";
    try {
      // toString lets a meta-data value that the manifest stores as a number come back as text.
      ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
      if (ai != null && ai.metaData != null && ai.metaData.get("CYOU_CHANNEL") != null) {
        channel = ai.metaData.get("CYOU_CHANNEL").toString();
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return channel;
  }

  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean isConnected = false;
    if (null == cm) {
      isConnected = false;
    } else {
      NetworkInfo ni = cm.getActiveNetworkInfo();
      // An active network that is not yet connected also gives false.
      isConnected = null != ni ? ni.isConnected() : false;
    }
    return isConnected;
  }
}
