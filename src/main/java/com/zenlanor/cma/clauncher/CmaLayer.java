/*
 * A single-callback contract with no state; each implementer decides what onAttached does.
 */
package com.zenlanor.cma.clauncher;

/**
 * The outermost view of a built-in widget's layout; told when the widget is placed.
 */
public interface CmaLayer {
    void onAttached();
}
