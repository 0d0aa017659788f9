/*
 * Volley image listener that saves each delivered bitmap to the file name given at construction,
 * via WallPaperUtil.saveBitmap with false as the last argument. A response without a bitmap saves
 * nothing, and errors are ignored.
 */
package com.zenlanor.elegant;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.util.WallPaperUtil;

final class WallPaperDownloadCallback implements ImageLoader.ImageListener {
	final WallPaperBrowseActivity owner;
	private final String fileName;

	WallPaperDownloadCallback(WallPaperBrowseActivity wallpaperbrowseactivity,
			String fileName) {
		owner = wallpaperbrowseactivity;
		this.fileName = fileName;
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (response.getBitmap() != null)
			WallPaperUtil.saveBitmap(response.getBitmap(), fileName, false);
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
	}
}
