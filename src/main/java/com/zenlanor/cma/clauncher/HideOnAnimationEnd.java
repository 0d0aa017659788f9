/*
 * Sets the given view to GONE when the animation ends and ignores start and repeat. Unlike
 * INVISIBLE, GONE also frees the view's layout space.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {

	  private final View view;
	  final Launcher launcher; 

	  HideOnAnimationEnd(Launcher launcher, View view) {
	    this.launcher = launcher;
	    this.view = view;
	  }

	  public final void onAnimationStart(Animation animation) {
	  }

	  public final void onAnimationRepeat(Animation animation) {
	  }

	  public final void onAnimationEnd(Animation animation) {
	    view.setVisibility(View.GONE);
	  }

	}
