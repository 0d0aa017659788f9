/*
 * Turns app icons, drawables and theme art into square bitmaps of one size, all static and
 * class-wide. prepare loads the theme's mat, mask and cover, and release forgets them. Every call
 * to createSizedIconBitmap in between uses them when mode is 1. The pixel size is read from
 * resources once and cached. The drawing and the preparing methods synchronize on the class, so
 * the frame images cannot change halfway through an icon.
 */
package com.zenlanor.cma.clauncher;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.tuyi.tubur.R;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResource;

/**
 * Makes icon bitmaps of one size (R.dimen.app_icon_size). App icons (mode 1) are drawn on the
 * prepared icon mat, cut by its mask and drawn over by its cover; the launcher's own art (mode 2)
 * and finished icons (mode 0) are only sized.
 */
public final class BitmapPool {
    /**
     * Shared by every caller; canvases are pointed at it when their drawing is done.
     */
    private static final Bitmap EMPTY = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    /**
     * Shared paints are only used inside the synchronized createSizedIconBitmap.
     */
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    private static final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    static {
        // DST_IN keeps what is already drawn only where the mask is opaque, scaling its alpha by
        // the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * -1 until the first call reads the dimension; after that the cached value is used.
     */
    private static int iconSize = -1;

    private static Bitmap iconMat;

    private static Bitmap iconMask;

    private static Bitmap iconCover;

    private BitmapPool() {
    }

    /**
     * A 1x1 bitmap to point a canvas at before the bitmap it drew on goes.
     */
    public static Bitmap getEmptyBitmap() {
        return EMPTY;
    }

    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        return createSizedIconBitmap(icon, context, 0);
    }

    public static synchronized Bitmap createSizedIconBitmap(Bitmap icon, Context context, int mode) {
        int size = getIconSize(context);
        // Every call returns a new ARGB_8888 bitmap of size by size pixels.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect bounds = new Rect(0, 0, size, size);
        // Only mode 1 uses the mat, mask and cover; modes 0 and 2 are just scaled and centred.
        boolean framed = mode == 1;
        if (framed && iconMat != null) {
            canvas.drawBitmap(iconMat, null, bounds, paint);
        }
        int w = icon.getWidth();
        int h = icon.getHeight();
        // fit inside the square, keeping the aspect ratio
        int dw = w >= h ? size : size * w / h;
        int dh = w >= h ? size * h / w : size;
        canvas.drawBitmap(icon, null, new Rect((size - dw) / 2, (size - dh) / 2, (size + dw) / 2, (size + dh) / 2),
                paint);
        if (framed && iconMask != null) {
            // The mask comes after the icon so that it cuts both the mat and the icon.
            canvas.drawBitmap(iconMask, null, bounds, maskPaint);
        }
        if (framed && iconCover != null) {
            // The cover is drawn last and is not cut by the mask.
            canvas.drawBitmap(iconCover, null, bounds, paint);
        }
        canvas.setBitmap(EMPTY);
        return result;
    }

    public static Bitmap toBitmap(Drawable drawable, Context context, int mode) {
        int size = getIconSize(context);
        // Drawables without an intrinsic size, such as plain colours, are rendered at the icon
        // size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap raw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(raw);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        canvas.setBitmap(EMPTY);
        return createSizedIconBitmap(raw, context, mode);
    }

    private static int getIconSize(Context context) {
        if (iconSize < 0) {
            // The first context used fixes the size for the life of the process.
            iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        }
        return iconSize;
    }

    /**
     * Takes the icon mat, mask and cover of the theme now current.
     */
    public static synchronized void prepare(Context context) {
        ThemeResource theme = ThemeManager.getCurrentTheme();
        iconMat = theme.getBitmap("iconmat");
        iconMask = theme.getBitmap("iconmask");
        iconCover = theme.getBitmap("iconcover");
    }

    /**
     * Takes the icon mat, mask and cover from image files; a null or empty path leaves that part
     * out. A flag of "false" leaves all of them out.
     */
    public static synchronized void prepare(Context context, String mat, String mask, String cover, String flag) {
        // Any case of "false" turns the frames off; a null flag keeps them on.
        boolean use = !"false".equalsIgnoreCase(flag);
        iconMat = use ? decode(mat) : null;
        iconMask = use ? decode(mask) : null;
        iconCover = use ? decode(cover) : null;
    }

    private static Bitmap decode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // decodeFile returns null for a missing or undecodable file, and that part is then left
        // out.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.w("BitmapPool", "unreadable icon image " + path);
        }
        return bitmap;
    }

    /**
     * Lets go of the prepared images once the icons are made.
     */
    public static synchronized void release() {
        iconMat = null;
        iconMask = null;
        iconCover = null;
    }

    /**
     * SearchManager.getGlobalSearchActivity() on releases where it is hidden; null when missing.
     */
    static ComponentName findGlobalSearchActivity(SearchManager searchManager, Class<?> managerClass) {
        try {
            // Reflection is used because the method is not public on some releases. Any failure,
            // including a missing method, gives null.
            return (ComponentName) managerClass.getMethod("getGlobalSearchActivity").invoke(searchManager);
        } catch (Exception e) {
            return null;
        }
    }
}
