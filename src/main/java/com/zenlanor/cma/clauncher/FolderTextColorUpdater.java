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
        // and the hint keeps folderIcon.hintColors.
        if (textColor != -1) {
            folderIcon.label.setTextColor(textColor);
            folderIcon.folder.nameEditText.setTextColor(textColor);
            folderIcon.folder.nameEditText.setHintTextColor(textColor);
        } else {
            folderIcon.label.setTextColor(-1);
            folderIcon.folder.nameEditText.setTextColor(-1);
            folderIcon.folder.nameEditText.setHintTextColor(folderIcon.hintColors);
        }
        // Color changes can alter text metrics, so layout is requested as well as a redraw.
        folderIcon.invalidate();
        folderIcon.requestLayout();
    }
}
