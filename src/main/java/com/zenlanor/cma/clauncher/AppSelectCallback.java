/*
 * Supplies the dialog's count-title format and receives the apps chosen on OK.
 */
package com.zenlanor.cma.clauncher;

interface AppSelectCallback {
	String getTitle();
	void onSelected(AppInfo[] selections);
}
