/*
 * A CellLayout page that draws a centred add drawable on top of whatever the base class draws.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tuyi.tubur.R;

/**
 * The page shown after the last screen while screens are edited. It shows a "+" and takes no
 * items.
 */
public class AddCellLayout extends CellLayout {
    private final Drawable addDrawable;

    public AddCellLayout(Context context) {
        super(context);
        addDrawable = context.getResources().getDrawable(R.drawable.zoom_screen_add);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = addDrawable.getIntrinsicWidth();
        int h = addDrawable.getIntrinsicHeight();
        // The drawable is centred at its natural size, e.g. a 96 px wide drawable on a 720 px page
        // starts at 312. Bounds are set on each draw, so changes in page size are followed.
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        addDrawable.setBounds(left, top, left + w, top + h);
        addDrawable.draw(canvas);
    }
}
