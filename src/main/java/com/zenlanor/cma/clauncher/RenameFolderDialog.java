/*
 * createDialog builds the dialog and keeps its name field in input; onClick, the OK handler, reads
 * that field later. Cancel has no listener, so it only closes the dialog and leaves
 * launcher.renameFolder as it was.
 */
package com.zenlanor.cma.clauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuyi.tubur.R;

/**
 * Launcher's dialog 2: renames Launcher.renameFolder, whose title Launcher.onPrepareDialog puts
 * in the name field. As in Folder.saveFolderName, an empty name gives the default one.
 */
final class RenameFolderDialog implements DialogInterface.OnClickListener {
    private final Launcher launcher;
    /**
     * Set by createDialog; onClick expects createDialog to have run first.
     */
    private EditText input;

    RenameFolderDialog(Launcher launcher) {
        this.launcher = launcher;
    }

    final Dialog createDialog() {
        View layout = View.inflate(launcher, R.layout.rename_folder, null);
        // The field is looked up once here; onPrepareDialog fills it before each showing.
        input = (EditText) layout.findViewById(R.id.folder_name);
        return new AlertDialog.Builder(launcher).setView(layout)
                .setPositiveButton(R.string.str_ok, this)
                .setNegativeButton(R.string.str_cancel, null).create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FolderItemBase info = launcher.renameFolder;
        // With no folder pending, OK does nothing.
        if (info != null) {
            // The name is trimmed, so a name of only spaces counts as empty and the default name
            // from R.string.folder_name is used.
            CharSequence name = input.getText().toString().trim();
            info.setTitle(TextUtils.isEmpty(name) ? launcher.getText(R.string.folder_name) : name);
            // The new title is saved to the database at once.
            LauncherModel.updateItemInDatabase(launcher, info);
            // Cleared after the save; the next rename must set it again.
            launcher.renameFolder = null;
        }
    }
}
