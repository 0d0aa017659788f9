/*
 * Starts ThemeActivity and finishes at once, so this entry never stays in the back stack.
 */
package com.zenlanor.cma.beauty.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanor.elegant.ThemeActivity;

/**
 * The Beauty Center shortcut on the home screen: it opens the theme and wallpaper store.
 */
public class BeautyCenterEntrance extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, ThemeActivity.class));
		finish();
	}
}
