/*
 * Performs a long click on a widget view only if the view still has a parent and window focus, is
 * in the window attachment recorded by recordAttachCount, and has consumeNextTouch unset. After a
 * successful long click it sets consumeNextTouch, which also blocks a repeat.
 */
package com.zenlanor.cma.clauncher;

final class WidgetLongClickChecker implements Runnable {
	final CmaWidgetHostView widgetHost;
	private int attachCount;

	WidgetLongClickChecker(CmaWidgetHostView widgetHost) {
		this.widgetHost = widgetHost;
	}

	public final void recordAttachCount() {
		attachCount = widgetHost.windowAttachCount();
	}

	@Override
	public final void run() {
		if (widgetHost.getParent() != null && widgetHost.hasWindowFocus()
				&& attachCount == widgetHost.windowAttachCount()
				&& !widgetHost.consumeNextTouch && widgetHost.performLongClick()) {
			widgetHost.consumeNextTouch = true;
		}
	}
}
