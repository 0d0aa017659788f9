/*
 * Posted to the UI thread by ClearDataThread once wiping ends, it calls the settings screen's
 * onDataCleared.
 */
package com.zenlanor.cma.clauncher;

final class ClearDataFinishRunnable implements Runnable {
	final ClearDataThread owner;

	ClearDataFinishRunnable(ClearDataThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.settings.onDataCleared();
	}
}
