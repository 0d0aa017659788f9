/*
 * Static helpers over the shared preferences that hold the home screen grid size. LauncherModel's
 * constructor reads the same keys at start to restore the size.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Fits the home screen grid to the cells the screen has room for, once per install. Prefs
 * "workspace_row_column": is_has_auto_adjust, cell_count_x, cell_count_y.
 */
final class GridAdjuster {
    private GridAdjuster() {
    }

    static SharedPreferences prefs(Context context) {
        // MODE_MULTI_PROCESS makes each call here check the file for writes made by another
        // process.
        return context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Takes the grid cellX by cellY and returns true when it has more rows than before, in which
     * case the items from row 2 down move one row lower to make room.
     */
    static boolean autoAdjust(Launcher launcher, int cellX, int cellY) {
        // The new row count is compared with the size in effect before this update. Going from 4
        // rows to 5 gives true, while 5 to 5 or 5 to 4 gives false. commit writes the values
        // synchronously before returning.
        boolean shift = cellY > LauncherModel.getCellCountY();
        LauncherModel.setGridSize(cellX, cellY);
        prefs(launcher).edit().putBoolean("is_has_auto_adjust", true).putInt("cell_count_x", cellX)
                .putInt("cell_count_y", cellY).commit();
        return shift;
    }
}
