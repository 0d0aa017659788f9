/*
 * On each animation update, scales a view per axis to its own factor times x, plus 1.5 times y, so
 * X and Y can end at different sizes.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AnimationUpdateListener;

final class ZoomOutScaleAnimator extends AnimationUpdateListener {

	  private final View view;
	  private final float scaleY;
	  private final float scaleX;
	  final Launcher launcher;

	  ZoomOutScaleAnimator(Launcher launcher, View view, float scaleX, float scaleY) {
	    this.launcher = launcher;
	    this.view = view;
	    this.scaleX = scaleX;
	    this.scaleY = scaleY;
	  }

	  @Override
	  public final void onUpdate(float x, float y) {
	    // For example, with scaleX 0.8, x=1 and y=0 give 0.8, and x=0 and y=1 give 1.5.
	    ViewPropertyCompat.setScaleX(view, scaleX
	        * x + y * 1.5f);
	    ViewPropertyCompat.setScaleY(view, scaleY
	        * x + y * 1.5f);
	  }

	}
