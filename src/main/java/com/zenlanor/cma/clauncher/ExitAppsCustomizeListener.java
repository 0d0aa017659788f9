/*
 * Cleans up after the animation that leaves the drawer: the drawer view is hidden and told the
 * transition ended, and the workspace is shown, registered as a drop target, and the blur bitmap
 * is freed.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welrimex.compat.ViewPropertyCompat;
import com.zenlanor.cma.FloatAnimator;

final class ExitAppsCustomizeListener extends AnimatorListenerAdapter {

	  private final FloatAnimator transition;
	  private final Launcher targetLauncher;
	  private final View view;
	  final Launcher launcher;

	  ExitAppsCustomizeListener(Launcher launcher, View view, Launcher targetLauncher, FloatAnimator transition) {
	    this.launcher = launcher;
	    this.view = view;
	    this.targetLauncher = targetLauncher;
	    this.transition = transition;
	  }

	  @Override
	  public final void onAnimationEnd(Animator animation) {
	    view.setVisibility(View.GONE);
	    // Only views that take part in launcher transitions are told.
	    if (view instanceof LauncherTransitionable) {
	      ((LauncherTransitionable) view).onLauncherTransitionEnd(true);
	    }
	    final View workspace = launcher.workspace;
	    // Full alpha and visibility are set together, whatever state the transition left the
	    // workspace in.
	    ViewPropertyCompat.setAlpha(workspace, 1.0F);
	    workspace.setVisibility(View.VISIBLE);
	    launcher.registerDropTarget(workspace);
	    launcher.releaseBlurBitmap();
	  }

	}
