package com.zenlanor.elegant;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.util.WallPaperUtil;

final class WallPaperDownloadCallback implements ImageLoader.ImageListener {
	final WallPaperBrowseActivity owner;
	private final String fileName;

	WallPaperDownloadCallback(WallPaperBrowseActivity wallpaperbrowseactivity,
			String s) {
		owner = wallpaperbrowseactivity;
		fileName = s;
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer u1, boolean isImmediate) {
		// Only a result with a non-null bitmap is saved. The other overload does nothing.
		if (u1.getBitmap() != null)
			WallPaperUtil.saveBitmap(u1.getBitmap(), fileName, false);
	}

	@Override
	public final void onErrorResponse(VolleyError aa) {
	}
}
