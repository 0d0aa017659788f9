/*
 * Completes a drop on the home shortcut target. It marks the drag as done, tells the drag source,
 * and finishes the drop in the host, then hides the target and refreshes the content.
 */
package com.zenlanor.cma.clauncher;

final class ShortcutDropRunnable implements Runnable {
    final HomeShortcutDropTarget target;

    ShortcutDropRunnable(HomeShortcutDropTarget target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // Without a current dragObject nothing happens.
        if (target.dragObject != null) {
            target.dragObject.dragComplete = true;
            target.dragObject.dragSource.onDropCompleted(target, target.dragObject, true);
            target.dragObject.dropHandled = true;
            target.appsCustomizeHost.finishDrop(true);

            target.hide(false);
            target.appsCustomizeHost.getContent().refreshIfNeeded();
        }
    }
}
