/*
 * Completes a drop on the delete target: it leaves drag mode, completes the stored drag object,
 * then resets the target's transition drawable.
 */
package com.zenlanor.cma.clauncher;

final class DeleteDropRunnable implements Runnable {
	final DeleteDropTarget target;
	private final DragObject item;

	DeleteDropRunnable(DeleteDropTarget target, DragObject dragInfo) {
		this.target = target;
		this.item = dragInfo;
	}

	@Override
	public final void run() {
		target.launcher.exitDragMode();
		target.completeDrop(item);
		target.transitionDrawable.resetTransition();
	}
}
