/*
 * Static helpers for wallpaper screens: fitting a bitmap to the screen height, starting Volley
 * image loads, saving bitmaps to external storage and showing or hiding a back-to-top button.
 * loadImageToFile with mode 1 and saveBitmap with isPNG true build the same path for a given URL:
 * getSaveDirectory, then the HashUtil hash of the URL, then .png. A saved file and a file-backed
 * load therefore refer to the same file.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.download.engine.util.HashUtil;
import com.zenlanor.elegant.ui.WallpaperBrowseMovebar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 壁纸util.
 */
public final class WallPaperUtil {
    /** Log名称. */
    private static String TAG = "WallPaperUtil";
    /** 显示尺寸. */
    private static DisplayMetrics displayMetrics = null;
    /** 文件后缀名. */
    private static String fileSuffix = ".png";

    /**
     * 设置浏览模式的壁纸图片.
     * 
     * @param activity .
     * @param bitmap .
     * @param imageView .
     * @return 缩放后的图片宽度.
     */
    public static float fitBitmapToScreen(final Activity activity, final Bitmap bitmap, final ImageView imageView) {
        // The MATRIX scale type is needed for the image matrix set below to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Screen metrics are measured on every call, so a rotation or another window size counts.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        imageView.setImageBitmap(bitmap);
        // Scales the bitmap to fill the screen height and centres it horizontally. On a 1080x1920
        // screen a 1600x1200 bitmap gets scale 1.6 and width 2560. dx is then (1080-2560)/2 =
        // -740, so 740 pixels fall outside each side, and 2560 is returned.
        final float scale = (float) displayMetrics.heightPixels / bitmap.getHeight();
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        final float dx = (displayMetrics.widthPixels - bitmap.getWidth() * scale) / 2;
        final float dy = 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
        return scale * bitmap.getWidth();
    }

    /**
     * 加载图片并指定其保存文件.
     * 
     * @param activity .
     * @param imageLoader .
     * @param imageView .
     * @param imageUrl .
     * @param mode .
     * @param layout .
     * @param browseLayout .
     * @return the image request.
     */
    public static ImageContainer loadImageToFile(final Activity activity, final ImageLoader imageLoader, final ImageView imageView,
            final String imageUrl, final int mode, final WallpaperBrowseMovebar layout, final RelativeLayout browseLayout) {

        // The URL is hashed into the file name, so the same URL always maps to the same file.
        final String fileFullName = WallPaperUtil.getSaveDirectory() + HashUtil.hash(imageUrl);
        String suffixFileName = fileFullName;
        // mode为1时文件名加PNG后缀.
        if (mode == 1) {
            suffixFileName = fileFullName + fileSuffix;
        }
        return VolleyCompat.get(imageLoader, imageUrl,
            new WallpaperModeLoadListener(imageView, mode, activity, layout, browseLayout), 0, 0, new File(suffixFileName));
    }

    /**
     * 获取bitmap.
     * 
     * @param activity .
     * @param loader .
     * @param url .
     * @param imageView .
     * @param isBrowseMode .
     * @param layout .
     * @param browseLayout .
     * @return the image request.
     */
    public static ImageContainer loadImage(final Activity activity, final ImageLoader loader, final String url, final ImageView imageView,
            final boolean isBrowseMode, final WallpaperBrowseMovebar layout, final RelativeLayout browseLayout) {
        // Unlike loadImageToFile, no file is named here; the request goes straight to the loader
        // together with the browse-mode flag.
        return loader.get(url, new WallpaperLoadListener(imageView, isBrowseMode, activity, layout, browseLayout));
    }

    /**
     * 获取文件包位置.
     * 
     * @return 系统包.
     */
    public static String getSaveDirectory() {
        // Callers append the hashed name directly to this string, with no separator added between
        // the two.
        return BitmapUtil.getExternalStoragePath() + "/" + ResourcePaths.PIC_DIR;
    }

    /**
     * 将Bitmap保存到SDCard指定路径下.
     * 
     * @param bitmap 要保存的bitmap变量.
     * @param fileName 要保存的文件名.
     * @param isPNG 如果按png格式存图设置为true.
     */
    public static void saveBitmap(final Bitmap bitmap, final String fileName, final boolean isPNG) {
        // A null bitmap is ignored, and nothing is logged.
        if (null == bitmap) {
            return;
        }
        // 判断手机可用储存空间大小是否可以保存
        final StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block count and block size are widened to double before multiplying, so the product
        // cannot overflow an int, and dividing by 1048576 gives megabytes. For example, 2,000
        // blocks of 4096 bytes is 8,192,000 bytes, about 7.8 MB. That truncates to 7, which is
        // below the 10 MB limit, so nothing is saved.
        final double sdFreeMB = ((double) fs.getAvailableBlocks() * (double) fs.getBlockSize()) / 1048576;
        final int limit_free_sd_space = 10;
        if (limit_free_sd_space <= (int) sdFreeMB) {
            // 缓存全路径.
            final String spath = getSaveDirectory() + HashUtil.hash(fileName);
            String fullfileName = spath;
            if (isPNG) {
                fullfileName = spath + fileSuffix;
            }
            // 如果存图目录不存在, 则创建目录.
            final File theDir = new File(getSaveDirectory());
            // mkdirs also creates any missing parent directories.
            if (!theDir.exists()) {
                theDir.mkdirs();
            }
            final File fullFileDir = new File(fullfileName);
            OutputStream outStream = null;
            try {
                // If the file already exists, createNewFile leaves it alone and the stream below
                // overwrites it.
                fullFileDir.createNewFile();
                outStream = new FileOutputStream(fullFileDir);
                // PNG is always written, and isPNG only decides the .png suffix. The quality value
                // of 100 has no effect on PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            } catch (FileNotFoundException e) {
                Log.w("ImageFileCache", "FileNotFoundException");
            } catch (IOException e) {
                Log.w("ImageFileCache", "IOException : " + e.getMessage());
            } finally {
                // The stream is closed in finally, whether or not writing succeeded.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        Log.w("ImageFileCache", "IOException : " + e.getMessage());
                    }
                }
            }

        }
    }

    /**
     * 根据列表滑动状态显示或隐藏返回顶部按钮.
     * 
     * @param scrollView .
     * @param scrollState 滑动的状态.
     * @param backBtn .
     * @param firstVisibleItemPosition 第一个点的位置.
     */
    public static void updateBackToTopVisibility(final AbsListView scrollView, final int scrollState, final View backBtn,
            final int firstVisibleItemPosition) {
        // During a touch scroll the button is shown if it is hidden. If it is already visible
        // nothing more happens, because the idle case below cannot match.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState
                && backBtn.getVisibility() != View.VISIBLE) {
            backBtn.setVisibility(android.view.View.VISIBLE);
            return;
        }
        // At rest with the adapter's first item at the top, child 0 is that item's view. The
        // button shows if that view is scrolled partly above the list's top edge and hides
        // otherwise. A fling, or rest with a later first item, leaves the button as it is.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItemPosition == 0) {
            final View childFirstVisualView = scrollView.getChildAt(firstVisibleItemPosition);
            if (childFirstVisualView.getTop() < 0) {
                backBtn.setVisibility(android.view.View.VISIBLE);
            } else {
                backBtn.setVisibility(android.view.View.GONE);
            }
            return;
        }
    }

}
