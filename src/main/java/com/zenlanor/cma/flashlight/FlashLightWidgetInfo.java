package com.zenlanor.cma.flashlight;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.tuyi.tubur.R;

/**
 * The flashlight switch, 1 cell.
 */
public class FlashLightWidgetInfo extends LauncherItemInfo {

	public FlashLightWidgetInfo() {
		super();
		spanX = 1;
		spanY = 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_flashlight;
	}
}
