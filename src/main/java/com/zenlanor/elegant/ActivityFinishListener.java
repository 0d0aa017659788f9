/*
 * Click listener that finishes the theme details activity passed to its constructor, whichever
 * view was clicked.
 */
package com.zenlanor.elegant;

import android.view.View;

final class ActivityFinishListener implements View.OnClickListener
{
	final ThemeDetailsActivity activity;

	ActivityFinishListener(ThemeDetailsActivity abase)
	{
		activity = abase;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
