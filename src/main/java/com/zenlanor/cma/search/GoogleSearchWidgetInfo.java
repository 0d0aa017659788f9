package com.zenlanor.cma.search;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.tuyi.tubur.R;

/**
 * The web search bar, 4 cells by 1.
 */
public class GoogleSearchWidgetInfo extends LauncherItemInfo {

	public GoogleSearchWidgetInfo() {
		super();
		spanX = 4;
		spanY = 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_search;
	}
}
