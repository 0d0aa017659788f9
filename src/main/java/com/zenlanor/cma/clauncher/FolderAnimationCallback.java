package com.zenlanor.cma.clauncher;

final class FolderAnimationCallback implements AnimationListener {
    final Folder folder;

    FolderAnimationCallback(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void onComplete() {
        // Passes the folder's drag start cell and touch cell once the animation completes.
        Folder.access$2300(this.folder, this.folder.dragStartCell, this.folder.touchCell);
    }
}
