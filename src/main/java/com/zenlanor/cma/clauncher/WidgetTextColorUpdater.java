/*
 * Recolors a widget's label with the current theme's text color. The host's first child is used
 * directly when it is a TextView; otherwise it is asked for its label view.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.theme.ThemeManager;

final class WidgetTextColorUpdater implements Runnable {
	final CmaWidgetHostView widgetHost;

	WidgetTextColorUpdater(CmaWidgetHostView widgetHost) {
		this.widgetHost = widgetHost;
	}

	@Override
	public final void run() {
		View widgetContent = widgetHost.getChildAt(0);
		TextView nameTextView = null;
		if (widgetContent instanceof TextView) {
			nameTextView = (TextView) widgetContent;
		} else {
			// Any other first child is cast to ReflectiveWidgetChild, so index 0 must hold either
			// a TextView or that type. A null label is skipped.
			nameTextView = ((ReflectiveWidgetChild) widgetContent).getLabelView();
		}
		if (nameTextView != null) {
			ThemeManager.getInstance();
			final int themeColor = ThemeManager.getCurrentTheme().getTextColor();
			if (themeColor != -1) {
				nameTextView.setTextColor(themeColor);
			} else {
				nameTextView.setTextColor(0xffffffff);
			}
		}
	}
}
