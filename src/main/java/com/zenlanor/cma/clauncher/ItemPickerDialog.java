/*
 * Subclass of AppSelectDialog that exposes the selection limits and the count label to further
 * subclasses, and sets its callback through a chainable create.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.widget.TextView;

/**
 * An app picker that needs at least a given number of apps before its OK hands them on
 * (AddToFolderDialog: two, the least a folder holds).
 */
public class ItemPickerDialog extends AppSelectDialog {

    public ItemPickerDialog(Context context) {
        super(context);
    }

    protected final void setMinSelection(int minCount) {
        // This must be set before the dialog is shown, so that OK checks the selection against it.
        minSelection = minCount;
    }

    /** The count label; filled once onCreate has run. */
    protected final TextView getCountText() {
        return countText;
    }

    /** The most apps that can be picked: all of them once onCreate has run. */
    protected final int getMaxSelection() {
        return maxSelection;
    }

    public final ItemPickerDialog create(AppSelectCallback callback) {
        // Returning this lets new ItemPickerDialog(context).create(callback) be used in one
        // expression.
        setCallback(callback);
        return this;
    }
}
