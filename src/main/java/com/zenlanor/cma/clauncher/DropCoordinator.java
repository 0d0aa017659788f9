/*
 * Any nonzero state counts as in progress, and only 0 clears the flag.
 */
package com.zenlanor.cma.clauncher;

/**
 * Whether an item dropped on a folder icon is still on its way into the folder; the icon sets
 * it when the drop starts and clears it (state 0) when the item is in.
 */
final class DropCoordinator {
    boolean dropInProgress;

    final void setDropState(int state) {
        dropInProgress = state != 0;
    }
}
