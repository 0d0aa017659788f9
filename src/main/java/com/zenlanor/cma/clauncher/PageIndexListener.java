/*
 * Callback that receives the index of the page that has been selected.
 */
package com.zenlanor.cma.clauncher;

public interface PageIndexListener {
    void onPageSelected(int index);
}
