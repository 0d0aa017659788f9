/*
 * A click on the view it's attached to ends editing of the folder's name.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class FolderClickListener implements View.OnClickListener {
    final Folder folder;

    FolderClickListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void onClick(View v) {
        this.folder.finishEditingName();
    }
}
