/*
 * The steps run in order: the click lock clears first, then the order is saved, then the pending
 * updates are flushed.
 */
package com.zenlanor.cma.clauncher;

/**
 * A dragged drawer item is in its new place: clicks are taken again, the order is saved and the
 * updates held back during the drag are applied.
 */
final class DropAnimationEndRunnable implements Runnable {
    final AppsCustomizePagedView view;

    DropAnimationEndRunnable(AppsCustomizePagedView view, DragObject dragObject) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.clickLocked = false;
        view.saveItems();
        view.flushPendingUpdates();
    }
}
