/*
 * Click listener that starts HomeBlankActivity from the launcher with an explicit intent; the
 * clicked view is not used.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.view.View;

import com.welrimex.HomeBlankActivity;

final class OpenBlankHomeClick implements View.OnClickListener {

	  final Launcher launcher;

	  OpenBlankHomeClick(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @Override
	  public final void onClick(View view) {
	    final Intent intent = new Intent(launcher, HomeBlankActivity.class);
	    launcher.startActivity(intent);
	  }
	}
