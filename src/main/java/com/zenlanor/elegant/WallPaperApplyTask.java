/*
 * WallpaperCleanTask for one wallpaper unit. After the base post-execute step, it shows the
 * applied state on the browse activity's action bar and finishes that activity.
 */
package com.zenlanor.elegant;

import com.zenlanor.elegant.cleanup.WallpaperCleanTask;
import com.zenlanor.elegant.model.WallPaperUnit;

final class WallPaperApplyTask extends WallpaperCleanTask {
	final WallPaperApplyListener owner;

	WallPaperApplyTask(WallPaperApplyListener wallpaperapplylistener,
			WallPaperUnit wallpaperunit) {
		super(wallpaperunit);
		owner = wallpaperapplylistener;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		owner.owner.actionBar.showAppliedState();
		owner.owner.finish();
	}
}
