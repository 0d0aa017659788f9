/*
 * A one-callback interface; ReorderCallback implements it for the drawer's reorder delay.
 */
package com.zenlanor.cma.clauncher;

/**
 * Told by a DelayedTask when its delay has run out.
 */
interface TimeoutListener {
    void onTimeout();
}
