package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {
    private Folder folder;

    public FolderEditText(final Context context) {
        super(context);
    }

    public FolderEditText(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public FolderEditText(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }

    /**
     * Must be called before the first Back key press reaches onKeyPreIme, which dereferences the
     * folder.
     */
    public final void setFolder(final Folder folder) {
        this.folder = folder;
    }

    /**
     * Back is caught before the input method consumes it, so dismissing the keyboard with Back
     * still saves the folder name.
     */
    @Override
    public boolean onKeyPreIme(final int n, final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.folder.saveFolderName();
        }
        // The event is still passed on, so the input method closes as usual.
        return super.onKeyPreIme(n, keyEvent);
    }
}
