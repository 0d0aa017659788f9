package com.zenlanor.cma.clauncher;

final class FolderIconShowRunnable implements Runnable {
    final Folder folder;
    private final PagedViewIcon icon;

    FolderIconShowRunnable(Folder folder, PagedViewIcon pagedViewIcon) {
        this.folder = folder;
        this.icon = pagedViewIcon;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE.
        this.icon.setVisibility(0);
    }
}
