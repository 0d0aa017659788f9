/*
 * Static helpers for a home-screen app: brightness, dp-to-pixel conversion, screen size, bitmap
 * scaling and view snapshots, network and storage checks, dialogs, marker files, and APK download
 * and install. The blur helpers share one path. getWorkspaceBlurBitmap captures the workspace's
 * parent view with the launcher's screen capturer. cropWallpaper cuts out the slice of the system
 * wallpaper that sits behind the current page, and the capture is drawn over that slice. The
 * result is shrunk by LauncherApplication.blurScaleFactor and blurred with EffectUtil.fastBlur.
 * The static density field feeds dipToPx.
 */
package com.zenlanor.cma;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.download.engine.util.HashUtil;
import com.zenlanor.cma.clauncher.AddCellLayout;
import com.zenlanor.cma.clauncher.BitmapPool;
import com.zenlanor.cma.clauncher.DragLayer;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.zenlanor.elegant.database.DatabaseConstants;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.cma.download.core.DownloadTaskManager;
import com.zenlanor.elegant.util.EffectUtil;
import com.zenlanor.elegant.util.FileUtil;
import com.tuyi.tubur.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AppUtils {
    
    /*
     * Setting Screen brightness.
     */
    public static void setScreenBrightness(ContentResolver resolver,int brightnessValue) {
        // Writes the system-wide brightness setting and then notifies observers of that setting's
        // URI. Writing Settings.System values requires the app to hold permission to modify system
        // settings.
        Uri uri = android.provider.Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver,android.provider.Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
        resolver.notifyChange(uri, null);
    }
    
    /**
     * Changes only the brightness of this activity's window, not the system setting. The context
     * must be an Activity, or the cast throws ClassCastException.
     */
    public static void setWindowBrightness(Context context,int value) {
        Window localWindow = ((Activity)context).getWindow();
        WindowManager.LayoutParams attributes = localWindow.getAttributes();
        // Maps a 0-255 value onto the window's 0.0-1.0 scale: 255 becomes 1.0 and 128 about 0.502.
        // No clamping is done here.
        attributes.screenBrightness = value / 255.0F;
        localWindow.setAttributes(attributes);
    }
    /*
     * Get the brightness value of the current screen
     */
    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = -1;
        ContentResolver resolver = context.getContentResolver();
        try {
            // Reads the system-wide value, not any per-window override applied by
            // setWindowBrightness.
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // not set: keep -1
        }
        return nowBrightnessValue;
    }
    
    /**
     * Rounds half away from zero. The negative branch mirrors the positive one: with density 1.5,
     * 3 gives 5 and -3 gives -5, where rounding the negative product directly would give -4.
     */
    public static int dipToPx(int dip) {
        int px;
        if (dip >= 0) {
            px = (int) (dip * density + 0.5f);
        } else {
            dip = -dip;
            px = (int) (dip * density + 0.5f);
            px = -px;
        }
        return px;
    }
    public static void restartLauncher(Context context) {
        
        final Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setComponent(new ComponentName(context.getPackageName(), Launcher.class.getName()));
        
        // Ends the current process; no code after these two calls runs.
        android.os.Process.killProcess(android.os.Process.myTid());
        System.exit(0);
    }
    
    /*
     * Check is it is own theme package
     */
    public final static boolean isOwnThemePackage(String apkPath) {
        // True when the path starts with the theme or the main package prefix from ShortcutConfig;
        // a null or empty path gives false. It is a plain prefix test, so any longer string that
        // begins with either name also matches.
        return (!TextUtils.isEmpty(apkPath) && apkPath.startsWith(ShortcutConfig.themePackageName)) ||
                (!TextUtils.isEmpty(apkPath) && apkPath.startsWith(ShortcutConfig.mainPackageName));
    }

    public static boolean enabled = false;

    /**
     * Read once from the system display metrics when the class loads. dipToPx multiplies by it.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Creates a new bitmap, scaled from an existing bitmap.
     * 
     * @param bitmap
     *            The source bitmap.
     * @param width
     *            The new bitmap's desired width.
     * @param height
     *            The new bitmap's desired height.
     * 
     * @return The new scaled bitmap, or the source bitmap if scaling fails.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio changes unless width/height equals
        // w/h. For example, 100x50 scaled to 50x50 uses factors 0.5 and 1.0.
        m.postScale((float) width / w, (float) height / h);
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        } catch (Error e) {
            // Catching Error also covers OutOfMemoryError. The variable still holds the source, so
            // the caller gets the original bitmap back at its original size.
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the default display's width in pixels through Display.getWidth; getScreenHeight
        // does the same for height.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    public static Bitmap passThrough(Bitmap bitmap) {
        return bitmap;
    }

    public static Bitmap viewToBitmap(View view, int width, int height) {
        // 构建测量规格
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        // The view must be measured and laid out to the exact size before buildDrawingCache, or
        // the cache is drawn at the view's previous bounds.
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap belongs to the view's drawing cache, so a later rebuild or
        // destroyDrawingCache can replace or free it.
        return view.getDrawingCache();
    }

    /**
     * Blurs only the wallpaper slice behind the current page, without the workspace content.
     * Unlike getWorkspaceBlurBitmap, it does not call prepareScreenCapture. A zero width or height
     * returns null without reading the wallpaper.
     */
    public static Bitmap getWallpaperBlurBitmap(final Launcher launcher, final int width, final int height) {
        Bitmap blurred = null;
        if (width != 0 && height != 0) {
            Bitmap bkg = cropWallpaper(launcher, 0, width, height);
            if (bkg != null) {
                // Both sides are divided by the factor before blurring. For example, with factor 4
                // a 1080x1920 crop becomes 270x480 before fastBlur runs with radius 8.
                int factor = (int) LauncherApplication.blurScaleFactor;
                try {
                    blurred = EffectUtil.fastBlur(
                            Bitmap.createScaledBitmap(bkg, width / factor, height / factor, true), 8);
                } catch (Exception e) {
                    Log.e("app", "getWallPaperBlurBitmap-->fast blur error", e);
                } catch (Error e) {
                    // ignored
                }
                // The crop is recycled whether or not the blur succeeded; blurred stays null if
                // any step failed.
                bkg.recycle();
            }
        }
        return blurred;
    }

    /**
     * Returns the w x h region of the system wallpaper behind the current workspace page, starting
     * at row startY. Returns null when no wallpaper bitmap is available or cropping fails.
     */
    private static Bitmap cropWallpaper(Launcher launcher, int startY, final int w, final int h) {
        Bitmap bkg = null;
        final Workspace workspace = launcher.getWorkspace();
        final DragLayer dragLayer = launcher.getDragLayer();
        
        Bitmap wallpaper = null;
        // Newer platforms read the bitmap directly. On the older path the wallpaper drawable must
        // be a BitmapDrawable for the cast to succeed.
        if(AnimationSettings.isNewApi()) {
            WallpaperManager wm = WallpaperManager.getInstance(launcher);
            wallpaper = wm.getBitmap();
        }else {
            wallpaper = ((BitmapDrawable) WallpaperManager.getInstance(launcher).getDrawable()).getBitmap();
        }
        if (wallpaper == null) {
            return bkg;
        }
        final int childCount = workspace.getChildCount();
        // With fewer than 9 pages an add page is assumed to be present. From 9 pages on, the last
        // child is checked for an AddCellLayout.
        final boolean hasAddPage = childCount >= 9 ? workspace.getChildAt(childCount - 1) instanceof AddCellLayout : true;
        int pageCount;
        // pageCount leaves out the add page, and also the personalized page when both exist, and
        // is never below 1, which keeps the next division non-zero. For example, 5 children with
        // both pages give 3; 5 children otherwise give 4.
        if (workspace.hasPersonalizedPage() && hasAddPage) {
            pageCount = childCount > 2 ? childCount - 2 : 1;
        } else {
            pageCount = childCount > 1 ? childCount - 1 : 1;
        }
        // wallpaper offset per page, in whole pixels
        float xMoveSpace = (wallpaper.getWidth() - dragLayer.getMeasuredWidth()) / pageCount;
        
        int startX = 0;
        if (xMoveSpace > 0) {
            final int currentScreen = launcher.getCurrentWorkspaceScreen();
            // When there is only one page, or a personalized page plus one other, page 1's offset
            // is used instead of the current screen index; && binds tighter than ||.
            startX = (int) ((workspace.hasPersonalizedPage()&&childCount==2||childCount==1 ? 1 : currentScreen) * xMoveSpace);
        }
        int tWidth = startX + w;
        // Keeps the crop inside the wallpaper. When startX + w reaches the wallpaper width, the
        // width shrinks to the remainder minus one: width 1440, startX 720 and w 1080 give 719.
        // Height is clamped the same way against startY.
        if (tWidth >= wallpaper.getWidth()) {
            tWidth = wallpaper.getWidth() - startX - 1;
        } else {
            tWidth = w;
        }
        int tHeight = startY + h;
        if (tHeight >= wallpaper.getHeight()) {
            tHeight = wallpaper.getHeight() - startY - 1;
        } else {
            tHeight = h;
        }
        try {
            bkg = Bitmap.createBitmap(wallpaper, startX, startY, tWidth, tHeight);
            // createBitmap may hand back the wallpaper itself; copy it so the result can be recycled
            if (bkg == wallpaper) {
                bkg = wallpaper.copy(wallpaper.getConfig(), true);
            }
        } catch (Exception e) {
            // Any failure, including an out-of-range region or an OutOfMemoryError, makes the
            // method return null.
            bkg = null;
        } catch (Error e) {
            bkg = null;
        }
        return bkg;
    }
    
    /**
     * Blurs the captured screen from the top, using BLUR_RADIUS as the blur radius.
     */
    public static Bitmap getBlurredWallpaper(final Launcher launcher, final int width, final int height) {
        return AppUtils.getWorkspaceBlurBitmap(launcher, 0, width, height, BLUR_RADIUS);
    }

    private final static int BLUR_RADIUS = 15;

    /**
     * Draws the current screen capture over the matching wallpaper slice, then shrinks and blurs
     * the result. What it returns depends on where it fails: the full capture if cropping the
     * capture fails, null without a wallpaper, the unblurred capture slice if the canvas bitmap
     * can't be allocated, and otherwise the last bitmap that scaling or blurring produced.
     */
    public static Bitmap getWorkspaceBlurBitmap(final Launcher launcher, int startY, final int w, final int h, int radius) {
        // Must be paired with LauncherApplication.finishScreenCapture; every return statement
        // below calls it first.
        LauncherApplication.prepareScreenCapture();
        final Workspace workspace = launcher.getWorkspace();
        // Discards the cached image of the personalized page's first child, so the capture draws
        // that child afresh instead of reusing its old drawing cache.
        workspace.getPersonalizedPage().getChildAt(0).destroyDrawingCache();
        final View dragLayer = (View) workspace.getParent();
        int factor = (int) LauncherApplication.blurScaleFactor;
        Bitmap all = null;
        Bitmap activeWP = null;
        Bitmap bkg = null;
        
        try {
            all = launcher.getScreenCapturer().capture(dragLayer);
            // Moves the slice up so that it ends at the capture's bottom edge. For example,
            // capture height 1920, h 600 and startY 1500 give startY 1320.
            if (startY + h > all.getHeight()) {
                startY = all.getHeight() - h;
            }
            activeWP = Bitmap.createBitmap(all, 0, startY, w, h);
            
        } catch (Exception e) {
            e.printStackTrace();
            LauncherApplication.finishScreenCapture();
            // all is null here if capture itself threw, so the caller can receive null.
            return all;
        } catch (Error e) {
            e.printStackTrace();
            LauncherApplication.finishScreenCapture();
            return all;
        }
        
        // Uses the possibly shifted startY, so the wallpaper slice lines up row for row with
        // activeWP.
        final Bitmap wallpaper = cropWallpaper(launcher, startY, w, h);
        if (wallpaper == null) {
            LauncherApplication.finishScreenCapture();
            return null;
        }
        try {
            // RGB_565 has no alpha channel, so the composite is opaque. If this allocation fails,
            // the unblurred capture slice is returned instead.
            bkg = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        } catch (Error e) {
            e.printStackTrace();
            LauncherApplication.finishScreenCapture();
            return activeWP;
        }
        final Canvas canvas = new Canvas();
        canvas.setBitmap(bkg);
        final int left = 0;
        final int top = 0;
        if (wallpaper != null) {
            canvas.drawBitmap(wallpaper, left, top, null);
        }
        // The capture is drawn on top, so transparent parts of the workspace show the wallpaper
        // beneath.
        canvas.drawBitmap(activeWP, left, top, null);
       // Detaches the canvas from bkg. Older platforms get an empty bitmap from BitmapPool instead
       // of null.
       if(AnimationSettings.isNewApi()) {
           canvas.setBitmap(null);
        }else {
            canvas.setBitmap(BitmapPool.getEmptyBitmap());
        }

        if (wallpaper != null) {
            wallpaper.recycle();
        }
        // Both sources are recycled once drawn; only bkg is kept.
        activeWP.recycle();
        try {
            // Scales without filtering, then blurs with the caller's radius. If either step fails,
            // bkg keeps the last bitmap that was produced, which may be unscaled or unblurred.
            bkg = Bitmap.createScaledBitmap(
                    bkg, w / factor, h / factor,false);
            bkg = EffectUtil.fastBlur(bkg, radius);
        } catch (Exception e) {
            Log.e("app", "getWallPaperBlurBitmap-->fast blur error", e);
        } catch (Error e) {
            Log.e("app", "getWallPaperBlurBitmap-->fast blur error", e);
        }
        LauncherApplication.finishScreenCapture();
        return bkg;
    }

    /**
     * Resolves both string ids and delegates to the String overload; an unknown id throws
     * Resources.NotFoundException.
     */
    public static CustomDialog createDialog(Context context, int messageId, int titleId,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        Resources resources = context.getResources();
        return createDialog(context, resources.getString(messageId), resources.getString(titleId), okListener,
                cancelListener);
    }

    /**
     * An OK button is always added; a Cancel button is added only when cancelListener is non-null.
     */
    public static CustomDialog createDialog(Context context, String message, String title,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(R.string.str_ok, okListener);
        if (cancelListener != null) {
            builder.setNegativeButton(R.string.str_cancel, cancelListener);
        }
        return builder.create();
    }
    
    
    /*
     * Delete a specific database safety
     */
    public static void deleteDatabaseSafely(Context context , String name){
        // Does nothing when context or name is null. The result of deleteDatabase is discarded.
        if(context != null && name != null){
            context.deleteDatabase(name);
        }
    }

    
    public static boolean isSdCardMounted() {

        // True only for MEDIA_MOUNTED, so read-only or unmounted storage counts as not mounted.
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static void setAllAppFlag(Context context){
    	
    	try {
			// Creates or truncates an empty private file; the file is left with no content.
			context.openFileOutput("flag_all_app", Context.MODE_PRIVATE).close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    
    }
    
    public static void setResetFlag(Context context){

    	try {
			// Uses the same empty-file approach as setAllAppFlag, under the name flag_reset.
			context.openFileOutput("flag_reset", Context.MODE_PRIVATE).close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }
    
    /**
     * True as soon as any entry from getAllNetworkInfo is CONNECTED. Returns false when the
     * service or the array is missing.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkConnected = true;
                        break;
                    }
                }
            }
        }
        return isNetworkConnected;
    }

    public static boolean isWifiEnabled(Context context) {
        if (context != null) {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // Reports whether the Wi-Fi radio is switched on, not whether it is connected. A null
            // context gives false.
            return wifi.isWifiEnabled();
        }
        return false;
    }
    
    /**
     * Checks storage, network, the target directory and whether the URL is already downloading, in
     * that order, showing a toast and returning at the first failure. Otherwise it posts a
     * notification, may log an analytics start event and starts the download. The download goes
     * through a RecommendDownloadListener that receives appPackageName as its appName.
     */
    @Deprecated
    public static void downloadRecommendApp(final Context context, final String appPackageName, final String appName, String userRecommendUrl) {
        if(!AppUtils.isSdCardMounted()) {
            ToastUtils.show(context, R.string.SdCard_Notexisting, Toast.LENGTH_LONG);
            return;
        }
        if(!AppUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, R.string.str_recommend_net_error, Toast.LENGTH_LONG);
            return;
        }
        File saveDirFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + DatabaseConstants.APK_DIR);
        String downloadPath = saveDirFile.toString();
        if (!saveDirFile.exists()) {
            if(!saveDirFile.mkdirs()) {
                ToastUtils.show(context, R.string.SdCard_Notexisting, Toast.LENGTH_LONG);
                return;
            }
        }
        if(DownloadTaskManager.isDownloading(userRecommendUrl)) {
            Toast.makeText(context, R.string.str_download_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The key here is the hash of the URL, and RecommendDownloadListener derives fileKey from
        // the same URL, so its progress, failure and success calls address this notification.
        DownLoadNotify.addNotification(context, HashUtil.hash(userRecommendUrl), appName);
        File temp = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + DatabaseConstants.APK_DIR + "temp");
        if(temp.exists()) {
            FileUtil.found = false;
            // only count the start when the url is not already recorded under the temp directory
            if(!FileUtil.findFileContaining(temp, userRecommendUrl)) {
                MobclickAgent.onEvent(context, "recommend_download_start_" + appPackageName);
            }
        }else {
            MobclickAgent.onEvent(context, "recommend_download_start_" + appPackageName);
        }
        DownloadTaskManager.startDownload(userRecommendUrl, downloadPath, new RecommendDownloadListener(userRecommendUrl, context, appPackageName, saveDirFile));
    }
    
    public static void installApk(final Context context, String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    
    public static String stripNbsp(String string){
        return string.replaceAll("\u00A0", "").trim();
    }

    public static boolean isHuaweiDevice() {
        // Case-sensitive substring test on Build.MODEL.
        if(android.os.Build.MODEL.contains("HUAWEI")){
            return true;
        }
        return false;
    }
    
    public static boolean isGpsEnabled(Context context){
        // Checks the "gps" provider through the deprecated
        // Settings.Secure.isLocationProviderEnabled.
        return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), "gps");
    }
    
    public static void saveViewAsPng(View view,String fileName){
        // Unspecified specs let the view take its natural size before its drawing cache is
        // rendered.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        String sdPath = null;

        // only when the sdcard is mounted
        if(Environment.getExternalStorageState().equals(
               Environment.MEDIA_MOUNTED)){
                sdPath = Environment.getExternalStorageDirectory().getPath();
        
            File file = new File(sdPath+"/jdoe");
                
            if(!file.exists()){
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                
            String path = file.getPath();
            try (FileOutputStream fos = new FileOutputStream(path+"/"+fileName+".png")) {
                // PNG is lossless, so the quality value 100 has no effect. The try-with-resources
                // block closes the stream even if compress fails.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        

    }
    
}
