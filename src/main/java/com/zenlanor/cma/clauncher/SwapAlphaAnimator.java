/*
 * Reverse of FadeSwapAnimator: on each update the view's alpha follows y and the workspace's alpha
 * follows x.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.AnimationUpdateListener;

final class SwapAlphaAnimator extends AnimationUpdateListener {

	  private final View view;
	  final Launcher launcher;

	  SwapAlphaAnimator(Launcher launcher, View view) {
	    this.launcher = launcher;
	    this.view = view;
	  }

	  @Override
	  public final void onUpdate(float x, float y) {
	    // With x = 0.25 and y = 0.75 the view gets 0.75 and the workspace 0.25.
	    ViewPropertyCompat.setAlpha(view, x * 0.0f + y * 1.0f);
	    ViewPropertyCompat.setAlpha(launcher.workspace, x * 1.0f + y * 0.0f);
	  }

	}
