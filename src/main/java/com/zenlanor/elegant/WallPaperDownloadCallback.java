package com.zenlanor.elegant;

import com.zenlanor.elegant.util.WallPaperUtil;

final class WallPaperDownloadCallback implements com.a.a.a.v {
	final WallPaperBrowseActivity owner;
	private final String fileName;

	WallPaperDownloadCallback(WallPaperBrowseActivity wallpaperbrowseactivity,
			String s) {
		owner = wallpaperbrowseactivity;
		fileName = s;
	}

	@Override
	public final void a(com.a.a.a.u_2 u1) {
		// Only a result with a non-null bitmap is saved. The other overload does nothing.
		if (u1.b() != null)
			WallPaperUtil.saveBitmap(u1.b(), fileName, false);
	}

	@Override
	public final void a(com.a.a.aa aa) {
	}
}
