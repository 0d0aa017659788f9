/*
 * Pairs an AppInfo with its checked state, and records the SelectAppList that the entry belongs
 * to.
 */
package com.zenlanor.cma.clauncher;

final class SelectAppEntry {
	public boolean checked = false;
	public AppInfo info;

	final SelectAppList owner;

	public SelectAppEntry(SelectAppList owner, AppInfo appInfo, boolean checked) {
		this.owner = owner;
		this.checked = checked;
		this.info = appInfo;
	}
}
