package com.zenlanor.cma.cleanmemory;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.cma.clauncher.CleanMemoryThread;
import com.zenlanor.cma.clauncher.WidgetLayer;

/**
 * One tap cleans memory: other apps' background processes end.
 */
public class CleanMemoryLayer extends WidgetLayer {

	public CleanMemoryLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		new CleanMemoryThread(getContext(), (Activity) getContext()).start();
	}
}
