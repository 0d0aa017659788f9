package com.zenlanor.cma.cleanmemory;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.tuyi.tubur.R;

/**
 * The one-tap memory clean, 1 cell.
 */
public class CleanMemoryWidgetInfo extends LauncherItemInfo {

	public CleanMemoryWidgetInfo() {
		super();
		spanX = 1;
		spanY = 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_clean_memory;
	}
}
