/*
 * Posted by DropTargetBarShowListener when the show animation ends, it tells the delete target
 * that the bar is now shown.
 */
package com.zenlanor.cma.clauncher;

final class DropTargetBarShowRunnable implements Runnable {
    final DropTargetBarShowListener showListener;

    DropTargetBarShowRunnable(DropTargetBarShowListener dropTargetBarShowListener) {
        this.showListener = dropTargetBarShowListener;
    }

    @Override
    public final void run() {
        this.showListener.dropTargetBar.deleteTarget.onBarShown();
    }
}
