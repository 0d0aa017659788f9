/*
 * Shows a short toast reading "search" on each click, using the tab activity's application
 * context.
 */
package com.zenlanor.elegant.ui;

import android.view.View;
import android.widget.Toast;

final class SearchClickListener implements View.OnClickListener {
	final BaseTabActivity activity;

	SearchClickListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(), "search", Toast.LENGTH_SHORT)
		.show();
	}
}
