/*
 * Has a single constant, TOP, so the workspace can only be placed at the top.
 */
package com.zenlanor.cma.clauncher;

/**
 * Where the workspace sits while the shortcut menu takes the bottom of the screen.
 */
enum Alignment {
    TOP
}
