/*
 * Scales a view's X and Y together on each animation update, giving the first value a weight of
 * 1.5 and the second a weight of 1.0.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AnimationUpdateListener;

final class ZoomInScaleAnimator extends AnimationUpdateListener {

	  private final View view;
	  final Launcher launcher;

	  ZoomInScaleAnimator(Launcher launcher, View view) {
	    this.launcher = launcher;
	    this.view = view;
	  }

	  @Override
	  public final void onUpdate(float x, float y) {
	    // For example, x=0 and y=1 give scale 1.0, and x=1 and y=0 give 1.5.
	    ViewPropertyCompat.setScaleX(view, x * 1.5f + y * 1.0f);
	    ViewPropertyCompat.setScaleY(view, x * 1.5f + y * 1.0f);
	  }

	}
