package com.zenlanor.cma.theme;

/**
 * A view that re-icons and recolours itself when a theme is applied. It is called on the apply
 * task's background thread; view changes go through observable.addCallback.
 */
public interface ThemeListener {

	void onThemeChanged(Observable observable, ThemeResolver resolver);

}
