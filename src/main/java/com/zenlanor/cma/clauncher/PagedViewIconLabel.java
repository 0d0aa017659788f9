/*
 * TextView that draws only its icon's bitmap, centered horizontally between its compound paddings
 * and placed at the icon's top padding. super.onDraw is never called, so no text is drawn.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public final class PagedViewIconLabel extends TextView {
    Paint paint;
    PagedViewIcon icon;

    public PagedViewIconLabel(Context context, PagedViewIcon icon) {
        super(context);
        this.icon = icon;
        this.paint = new Paint();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Bitmap image = icon.getIconBitmap();
        if (image != null) {
            int scrollX = getScrollX();
            int compoundPaddingLeft = getCompoundPaddingLeft();
            int compoundPaddingRight = getCompoundPaddingRight();
            int labelWidth = getWidth();
            int labelRight = labelWidth - compoundPaddingRight;
            int contentWidth = labelRight - compoundPaddingLeft;
            int spareWidth = contentWidth - image.getWidth();
            // Example: width 100, paddings 10 and 10, and a 48-px image give spare 32 and left 26
            // plus scrollX. spare goes negative when the image is wider than the space.
            int halfSpare = spareWidth / 2;
            int left = scrollX + compoundPaddingLeft + halfSpare;
            canvas.drawBitmap(image, left, icon.getPaddingTop(), paint);
        }
    }
}
