package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.LauncherItemInfo;
import com.tuyi.tubur.R;

/**
 * The time and weather widget, 4 cells by 2. It shows the time and the date; no weather service
 * is named for it to ask.
 */
public class TWWidgetInfo4x2 extends LauncherItemInfo {

	public TWWidgetInfo4x2() {
		super();
		spanX = 4;
		spanY = 2;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_time_weather;
	}
}
