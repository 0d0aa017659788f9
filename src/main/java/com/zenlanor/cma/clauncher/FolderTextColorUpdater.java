package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.theme.ThemeManager;

final class FolderTextColorUpdater implements Runnable {

    final FolderIcon folderIcon;

    FolderTextColorUpdater(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    @Override
    public final void run() {
        ThemeManager.init();
        int textColor = ThemeManager.getCurrentTheme().getTextColor();
        // A theme label color of -1 means none is set: label and editor fall back to -1 (white),
        // and the hint keeps folderIcon.hintTextColor.
        if (textColor != -1) {
            folderIcon.label.setTextColor(textColor);
            folderIcon.folder.nameEditor.setTextColor(textColor);
            folderIcon.folder.nameEditor.setHintTextColor(textColor);
        } else {
            folderIcon.label.setTextColor(-1);
            folderIcon.folder.nameEditor.setTextColor(-1);
            folderIcon.folder.nameEditor.setHintTextColor(folderIcon.hintTextColor);
        }
        // Color changes can alter text metrics, so layout is requested as well as a redraw.
        folderIcon.invalidate();
        folderIcon.requestLayout();
    }
}
