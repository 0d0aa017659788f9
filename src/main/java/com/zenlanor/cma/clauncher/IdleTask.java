/*
 * Marks a task for IdleTaskQueue to run only when the looper is idle.
 */
package com.zenlanor.cma.clauncher;

final class IdleTask implements Runnable {
	Runnable task;

	@Override
	public final void run() {
		task.run();
	}
}
