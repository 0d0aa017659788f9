/*
 * Describes the theme widget as a launcher item that always takes one cell and is inflated from
 * the widget_diy_theme_layer layout.
 */
package com.zenlanor.cma.diytheme;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.tuyi.tubur.R;

public class DiyThemeInfo extends LauncherItemInfo {

	public DiyThemeInfo() {
		super();
		// Fixed at 1 by 1 here, and the getters below only ever report these values.
		spanX = 1;
		spanY = 1;
	}

	
	@Override
	public final int getSpanX() {
		return spanX;
	}

	@Override
	public final int getSpanY() {
		return spanY;
	}

	
	@Override
	public final int getLayoutId() {
		return R.layout.widget_diy_theme_layer;
	}

}
