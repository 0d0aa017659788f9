/*
 * Runs IdleTaskQueue's tasks one at a time. It takes the head under the queue's lock, runs it
 * outside the lock, then asks the queue to start the next task.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

final class IdleTaskHandler extends Handler implements MessageQueue.IdleHandler {
	final IdleTaskQueue owner;

	private IdleTaskHandler(IdleTaskQueue owner) {
		this.owner = owner;
	}

	IdleTaskHandler(IdleTaskQueue owner, byte b) {
		this(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		Runnable nextTask;
		synchronized (owner.pendingTasks) {
			if (owner.pendingTasks.size() == 0) {
				return;
			}
			nextTask = owner.pendingTasks.removeFirst();
		}
		nextTask.run();
		synchronized (owner.pendingTasks) {
			owner.runNextTask();
		}
	}

	@Override
	public final boolean queueIdle() {
		// Returning false removes this idle handler after a single call. runNextTask adds it again
		// when the next head is an IdleTask.
		handleMessage(null);
		return false;
	}
}
