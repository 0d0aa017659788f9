/*
 * toWorkspace gives the direction of the transition, true when it moves toward the workspace.
 */
package com.zenlanor.cma.clauncher;

/**
 * A view told when the launcher starts and ends a transition between the workspace and the
 * all-apps drawer.
 */
public interface LauncherTransitionable {
    void onLauncherTransitionStart(boolean toWorkspace);

    void onLauncherTransitionEnd(boolean toWorkspace);
}
