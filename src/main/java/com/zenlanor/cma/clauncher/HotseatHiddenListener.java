/*
 * Listener that hides the launcher's hotseat when an animation ends.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HotseatHiddenListener extends AnimatorListenerAdapter {

	  final Launcher launcher;

	  HotseatHiddenListener(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @Override
	  public final void onAnimationEnd(Animator animation) {
	    // GONE frees the hotseat's layout space. This also runs after a cancel, since Animator
	    // calls onAnimationEnd then too.
	    launcher.hotseat.setVisibility(View.GONE);
	  }

	}
