/*
 * Click listener that sends any click on its view to the details activity's back handling.
 */
package com.zenlanor.elegant;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ThemeDetailsBaseActivity owner;

	BackClickListener(ThemeDetailsBaseActivity detailsbaseactivity) {
		owner = detailsbaseactivity;
	}

	@Override
	public final void onClick(View view) {
		owner.onBackPressed();
	}
}
