package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.tuyi.tubur.R;

/**
 * The clock widget: time and date on one line, 4 cells by 1.
 */
public class TimeWidget extends LauncherItemInfo {

	public TimeWidget() {
		super();
		spanX = 4;
		spanY = 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_time;
	}
}
