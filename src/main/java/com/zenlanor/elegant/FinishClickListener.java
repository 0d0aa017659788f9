/*
 * Closes the given MyThemes screen by calling its finish on any click.
 */
package com.zenlanor.elegant;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final MyThemes themes;

	FinishClickListener(MyThemes themes) {
		this.themes = themes;
	}

	public final void onClick(View view) {
		this.themes.finish();
	}
}
