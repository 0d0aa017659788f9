/*
 * A callback pair, each given the CmaWidgetHostView that was attached or detached.
 */
package com.zenlanor.cma.clauncher;

/**
 * Told when a built-in widget host attaches and detaches, so that it can tell the widget when its
 * page comes into and goes out of view.
 */
public interface PageSwitchListener {
    void onViewAttached(CmaWidgetHostView host);

    void onViewDetached(CmaWidgetHostView host);
}
