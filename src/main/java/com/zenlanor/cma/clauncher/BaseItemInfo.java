/*
 * Holds the fields that a favorites row stores: the item's type, container, screen, cell position
 * and span, plus the flags and markers the views use. onAddToDatabase writes the common columns,
 * and subclasses extend it. The static helpers encode an icon bitmap as PNG bytes for the "icon"
 * column. The copy constructor carries over only the identity, position, intent, code, shortcut
 * type and drawer index.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The position and identity of one row of the favorites table: an app, shortcut, folder or widget
 * on the desktop, in the hotseat or in a folder.
 */
public class BaseItemInfo {

    /** Row id in the favorites table, -1 until the item is stored. */
    public long id = -1;

    /** 0 app, 1 shortcut, 2 user folder, 4 app widget, 5 built-in widget. */
    public int itemType;

    /** -100 desktop, -101 hotseat, -200 drawer, a folder's id, or -1 when not placed. */
    public long container = -1;

    /**
     * Screen and cell stay -1 until the item is placed; a new item spans one cell each way.
     */
    public int screen = -1;

    public int cellX = -1;

    public int cellY = -1;

    public int spanX = 1;

    public int spanY = 1;

    /** Where a pending add was dropped, in drag layer coordinates, or null. */
    public int[] dropPos;

    public Intent intent;

    public Bitmap icon;

    public boolean opened;

    public String folderType;

    /**
     * What the item stands for in the default layout ("allapp", "mms", "dial", "camera",
     * "browser", "setting", "gallery"), column code; null for others.
     */
    public String code;

    public int shortcutType;

    public boolean animateIn;

    public int appIndex;

    public int sortOrder;

    public int itemKind;

    public int status;

    public int flags;

    public int type;

    public boolean compact;

    public boolean highlighted;

    public boolean isDefault;

    public boolean isAddButton;

    public boolean fromFolderDrag;

    public String category;

    public BaseItemInfo() {
    }

    public BaseItemInfo(BaseItemInfo info) {
        // Copies only these fields; icon, flags, sortOrder and the rest keep their defaults. The
        // intent reference is shared, not duplicated.
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screen = info.screen;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        intent = info.intent;
        code = info.code;
        shortcutType = info.shortcutType;
        appIndex = info.appIndex;
    }

    /**
     * Writes the columns every favorites row has; subclasses add their own and call this first.
     */
    void onAddToDatabase(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        // The app_index column is written from sortOrder here, while BatchSaveRunnable writes
        // appIndex to the same column.
        values.put("app_index", sortOrder);
    }

    /**
     * Drops what the item holds for its views; subclasses release their own state.
     */
    void release() {
    }

    static byte[] flattenBitmap(Bitmap bitmap) {
        // Sized for the raw pixels, so the stream never has to grow.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        // Example: a 96x96 bitmap reserves 96*96*4 = 36864 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    static void writeBitmap(ContentValues values, Bitmap bitmap) {
        // A null or recycled bitmap leaves the icon column out of values entirely.
        if (bitmap != null && !bitmap.isRecycled()) {
            values.put("icon", flattenBitmap(bitmap));
        }
    }
}
