/*
 * Runs enqueued tasks in order on the thread that created the queue, one per message or idle pass,
 * so a backlog never runs in one go. Only an enqueue that leaves a single task in the list starts
 * the chain; after each task, the handler starts the next.
 */
package com.zenlanor.cma.clauncher;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public final class IdleTaskQueue {
	LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
	private MessageQueue messageQueue = Looper.myQueue();
	private IdleTaskHandler handler = new IdleTaskHandler(this, (byte) 0);

	final void runNextTask() {
		if (pendingTasks.size() > 0) {
			if (pendingTasks.getFirst() instanceof IdleTask) {
				messageQueue.addIdleHandler(handler);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}

	public final void enqueue(Runnable runnable) {
		synchronized (pendingTasks) {
			pendingTasks.add(runnable);
			if (pendingTasks.size() == 1) {
				runNextTask();
			}
		}
	}
}
