/*
 * Delays page changes during a drag. scrollToPage cancels and restarts one DelayedTask, waiting
 * 550 ms when given a target page and 950 ms when not. When the task fires, onTimeout snaps the
 * workspace to the target page if it is not already current, and with no target it passes the
 * timeout to the drag controller.
 */
package com.zenlanor.cma.clauncher;

public final class WorkspaceScrollHelper implements TimeoutListener {

    private Launcher launcher;
    DelayedTask alarm;
    final long shortDuration = 550L;
    final long longDuration = 950L;
    final long holdDuration = 200L;
    private CellLayout targetPage;

    public WorkspaceScrollHelper(Launcher launcher) {
        this.launcher = launcher;
        alarm = new DelayedTask();
        alarm.setListener(this);
    }

    @Override
    public final void onTimeout() {
        if (targetPage != null) {
            final Workspace workspace = launcher.getWorkspace();
            final int index = workspace.indexOfChild(targetPage);
            final int selection = workspace.getCurrentPage();
            if (index != selection) {
                workspace.snapToPage(index);
            }
        } else {
            launcher.getDragController().onPageScrollTimeout();
        }
    }

    public final void scrollToPage(final CellLayout target) {
        alarm.cancel();
        alarm.schedule(target == null ? longDuration : shortDuration);
        // onTimeout reads whichever target the most recent call stored here.
        targetPage = target;
    }
}
