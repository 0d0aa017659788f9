package com.zenlanor.cma.theme;

/**
 * The theme apply in progress.
 */
public interface Observable {

	/**
	 * Runs the callback on the UI thread once the theme is applied.
	 */
	void addCallback(Runnable callback);

}
