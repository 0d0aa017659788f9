package com.zenlanor.cma.wheelwidget;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.tuyi.tubur.R;

/**
 * The photo wheel: a tap shows the next photo of the device, 1 cell.
 */
public class wheelWidgetInfo extends LauncherItemInfo {

	public wheelWidgetInfo() {
		super();
		spanX = 1;
		spanY = 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_wheel;
	}
}
