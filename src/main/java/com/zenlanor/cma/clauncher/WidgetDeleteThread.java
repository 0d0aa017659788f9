/*
 * Releases the app widget id of a deleted widget through the widget host on its own named thread.
 */
package com.zenlanor.cma.clauncher;

final class WidgetDeleteThread extends Thread {
	final DeleteDropTarget target;
	private final WidgetHost host;
	private final WidgetInfo info;

	WidgetDeleteThread(DeleteDropTarget target, String threadName,
			WidgetHost host, WidgetInfo info) {
		super(threadName);
		this.target = target;
		this.host = host;
		this.info = info;
	}

	@Override
	public final void run() {
		this.host.deleteAppWidgetId(info.appWidgetId);
	}
}
