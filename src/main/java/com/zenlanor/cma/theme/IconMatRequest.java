package com.zenlanor.cma.theme;

import android.content.Context;

import com.zenlanor.cma.clauncher.BitmapPool;

/**
 * Keeps the current theme and draws every app icon on the given mat and mask image files.
 */
public final class IconMatRequest extends ThemeRequest {

	private String iconMat;
	private String iconMask;

	public final void setIconMat(String iconMat, String iconMask) {
		this.iconMat = iconMat;
		this.iconMask = iconMask;
	}

	@Override
	final ThemeResource load() {
		return ThemeManager.getCurrentTheme();
	}

	@Override
	final void prepareIcons(Context context) {
		BitmapPool.prepare(context, iconMat, iconMask, null, null);
	}

}
