/*
 * Shows the rate dialog as the activity's only content and finishes the activity once the dialog
 * is dismissed, so the blank screen never stays behind.
 */
package com.welrimex;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Blank screen opened by the push notification and by the launcher. It shows the rate dialog
 * (blank_rate_dialog_layout) and closes when the dialog goes.
 */
public class HomeBlankActivity extends Activity implements DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RateDialog dialog = new RateDialog.Builder(this).create();
		// Set before show so every way of closing the dialog, a button or back, ends here.
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
