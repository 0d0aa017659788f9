/*
 * Subclasses that override onCreate must call super to get the portrait lock, which is requested
 * after Activity.onCreate.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Base of the launcher's activities: keeps the screen in portrait.
 */
public class FixeOrientationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
