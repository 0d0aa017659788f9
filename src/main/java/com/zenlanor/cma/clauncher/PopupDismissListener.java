/*
 * When the popup closes, the launcher dismisses the zoom popup for the anchor view and then clears
 * its stored popup.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	  private final View anchor;
	  final Launcher launcher;

	  PopupDismissListener(Launcher launcher, View anchor) {
	    this.launcher = launcher;
	    this.anchor = anchor;
	  }

	  public void onDismiss() {
	    launcher.dismissZoomPopup(anchor);
	    Launcher.clearZoomPopup(launcher);
	  }

	}
