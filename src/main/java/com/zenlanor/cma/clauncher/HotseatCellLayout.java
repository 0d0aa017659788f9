/*
 * Cell layout for the hotseat; its cell container is an IconReflectionLayout.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hotseat's grid; its icons get a reflection drawn below them.
 */
public class HotseatCellLayout extends CellLayout {

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CellContainer createCellContainer(Context context) {
        // updateTheme casts getCellContainer to IconReflectionLayout, and that cast holds only
        // while this override returns one.
        return new IconReflectionLayout(context);
    }

    /**
     * Reloads the icons for the current theme and drops the old reflections, on the UI thread
     * (themes are applied from a background task).
     */
    final void updateTheme() {
        post(new Runnable() {
            @Override
            public void run() {
                ((IconReflectionLayout) getCellContainer()).clearCache();
                // The reflections cached from the old icons are cleared first, so the refreshed
                // icons get new ones.
                getCellContainer().refreshIcons();
            }
        });
    }
}
