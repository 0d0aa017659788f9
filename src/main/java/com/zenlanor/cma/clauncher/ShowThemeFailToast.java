/*
 * Shows the theme-apply-failure string as a toast on the launcher when run.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.ToastUtils;
import com.tuyi.tubur.R;

final class ShowThemeFailToast implements Runnable {

	  final Launcher launcher;

	  ShowThemeFailToast(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final void run() {
	    ToastUtils.show(launcher,
	        R.string.hint_theme_apply_fail, 1);
	  }

	}
