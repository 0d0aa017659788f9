/*
 * Posted with a 500 ms delay by ResumePreDrawListener after the first draw following a resume; run
 * walks the workspace's pages and builds each one's layer.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Builds the drawing layers of the workspace pages once they are laid out, so that the first
 * swipe doesn't have to.
 */
final class PostLayoutRunnable implements Runnable {
    private final Launcher launcher;

    PostLayoutRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        Workspace workspace = launcher.workspace;
        // A missing workspace, or one with no window token because it is not attached to a window,
        // is skipped, since buildLayer needs an attached view.
        if (workspace != null && workspace.getWindowToken() != null) {
            for (int i = 0; i < workspace.getChildCount(); i++) {
                View page = workspace.getChildAt(i);
                // A page of width zero has not been laid out yet, so it gets no layer.
                if (page.getWidth() > 0) {
                    page.buildLayer();
                }
            }
        }
    }
}
