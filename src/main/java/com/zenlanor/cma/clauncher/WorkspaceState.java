/*
 * The workspace can be in one of two states, normal or small.
 */
package com.zenlanor.cma.clauncher;

enum WorkspaceState {
    NORMAL, SMALL
}
