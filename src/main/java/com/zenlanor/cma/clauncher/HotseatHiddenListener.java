package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimatorListenerAdapter2;
import com.zenlanor.cma.Animator2;

final class HotseatHiddenListener extends AnimatorListenerAdapter2 {

	  final Launcher launcher;

	  HotseatHiddenListener(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @Override
	  public final void onAnimationEnd(Animator2 animation) {
	    launcher.hotseat.setVisibility(View.GONE);
	  }

	}
