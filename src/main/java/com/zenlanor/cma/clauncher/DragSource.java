/*
 * DragController calls it once per drag, unless a target set dropHandled and told the source
 * itself.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * Where a drag started. Told once the drag is over: target is the DragTarget that took the
 * drop (null when there was none) and success whether it accepted it.
 */
public interface DragSource {
    void onDropCompleted(View target, DragObject dragObject, boolean success);
}
