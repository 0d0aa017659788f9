/*
 * Listens to the drawer's opening animation. At the start the animated view is put at zero
 * translation and made visible. At the end its scale goes back to 1, it is told the transition
 * ended, the workspace is hidden, and the drawer content becomes a drop target.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.FloatAnimator;

final class ShowAppsCustomizeListener extends AnimatorListenerAdapter {

	  private final FloatAnimator transition;
	  private final Launcher targetLauncher;
	  private final View view;
	  final Launcher launcher;

	  ShowAppsCustomizeListener(Launcher launcher, View view, Launcher target, FloatAnimator transition) {
	    this.launcher = launcher;
	    this.view = view;
	    this.targetLauncher = target;
	    this.transition = transition;
	  }

	  @Override
	  public final void onAnimationStart(Animator animation) {
	    ViewPropertyCompat.setTranslationX(view, 0.0F);
	    ViewPropertyCompat.setTranslationY(view, 0.0F);
	    view.setVisibility(View.VISIBLE);
	  }

	  @Override
	  public final void onAnimationEnd(Animator animation) {
	    ViewPropertyCompat.setScaleX(view, 1.0f);
	    ViewPropertyCompat.setScaleY(view, 1.0f);
	    // onLauncherTransitionEnd(false) is called only for views that implement
	    // LauncherTransitionable.
	    if (view instanceof LauncherTransitionable) {
	      ((LauncherTransitionable) view).onLauncherTransitionEnd(false);
	    }
	    // The workspace gets alpha 0 and goes INVISIBLE, so it stays laid out while hidden.
	    ViewPropertyCompat.setAlpha(launcher.workspace, 0.0F);
	    launcher.workspace.setVisibility(View.INVISIBLE);
	    launcher.registerDropTarget(launcher.appsCustomizeHost.getContentView());
	  }

	}
