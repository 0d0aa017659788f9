/*
 * An EditText that asks its bound Folder to save the folder name whenever a Back key event reaches
 * it before the input method, then hands the event on to normal pre-IME handling.
 */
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

    public FolderEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setFolder(final Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent keyEvent) {
        // Only the key code is tested, so the down and the up event of a single Back press each
        // trigger a save.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.folder.saveFolderName();
        }
        return super.onKeyPreIme(keyCode, keyEvent);
    }
}
