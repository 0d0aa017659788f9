package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideUpperBarListener extends AnimatorListenerAdapter {

	  final Launcher launcher;

	  HideUpperBarListener(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @Override
	  public final void onAnimationEnd(Animator animation) {
	    launcher.hotseat.setVisibility(View.GONE);
	  }

	}
