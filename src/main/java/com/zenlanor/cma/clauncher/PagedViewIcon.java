/*
 * Sets the drawable, label, tag and text colour from an AppInfo, and keeps the bitmap for
 * getIconBitmap. onDraw draws the TextView as usual. Then, if the tag is an AppInfo marked
 * isNewInstall, it adds a small red circle in the top-right corner inside the padding.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlanor.cma.theme.ThemeManager;

/**
 * An app of the all-apps drawer: its icon above its label, with a dot while the app is newly
 * installed and not yet opened.
 */
public class PagedViewIcon extends TextView {
    /** The icon may be long-pressed to drag it. */
    boolean draggable;
    private Bitmap iconBitmap;
    private final Paint newMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        newMarkPaint.setColor(Color.RED);
    }

    public final void applyFromAppInfo(AppInfo info) {
        iconBitmap = info.iconBitmap;
        setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(info.iconBitmap), null, null);
        setText(info.title);
        // The AppInfo becomes the tag, and onDraw and the drawer page's theme refresh read it
        // back.
        setTag(info);
        int color = ThemeManager.getCurrentTheme().getTextColor();
        // A theme colour of -1 falls back to white.
        setTextColor(color != -1 ? color : Color.WHITE);
    }

    public final Bitmap getIconBitmap() {
        return iconBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getTag() instanceof AppInfo && ((AppInfo) getTag()).isNewInstall) {
            // 4dp radius, centred two radii in from the right and top padding: at density 2, the
            // radius is 8 and the centre is 16px in.
            float radius = 4 * getResources().getDisplayMetrics().density;
            // Canvas coordinates in onDraw are shifted by the scroll, so adding getScrollX keeps
            // the dot in its corner if the text scrolls.
            canvas.drawCircle(getScrollX() + getWidth() - getPaddingRight() - 2 * radius,
                    getPaddingTop() + 2 * radius, radius, newMarkPaint);
        }
    }
}
