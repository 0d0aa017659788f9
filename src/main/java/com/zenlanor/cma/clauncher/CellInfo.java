/*
 * A plain record of a press on a CellLayout: where it landed, the child there and its span, screen
 * and container.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Which cell of a CellLayout was pressed, and the child there (null on an empty cell).
 */
public final class CellInfo {
    public View cell;
    /**
     * -1 means no cell has been recorded yet.
     */
    public int cellX = -1;
    public int cellY = -1;
    public int spanX;
    public int spanY;
    public int screen;
    public long container;
}
