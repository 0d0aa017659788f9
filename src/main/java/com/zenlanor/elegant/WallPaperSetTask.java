/*
 * Background task that writes the browse activity's current wallpaper bitmap to the unit's path.
 * Then, on the UI thread, it resets that unit's position field to 0, saves the download record
 * with 0, and restores the enabled apply state if this unit is the current one.
 */
package com.zenlanor.elegant;

import android.os.AsyncTask;

import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.WallPaperUtil;

final class WallPaperSetTask extends AsyncTask<Object, Object, Object> {
	final WallPaperBrowseActivity owner;
	private final int position;
	private final WallPaperUnit unit;

	WallPaperSetTask(WallPaperBrowseActivity wallpaperbrowseactivity,
			WallPaperUnit wallpaperunit, int position) {
		owner = wallpaperbrowseactivity;
		unit = wallpaperunit;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object... aobj) {
		// When there is no bitmap, nothing is written, but the post-execute steps still run.
		if (owner.wallpaperTask.getBitmap() != null)
			WallPaperUtil.saveBitmap(owner.wallpaperTask.getBitmap(), unit.path, true);
		return aobj;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		owner.units.get(position).position = 0;
		owner.dbHelper.saveDownload(unit, 0);
		// currentUrl must be non-null here, or equals throws.
		if (owner.currentUrl.equals(unit.path)) {
			owner.actionBar.showApplyState();
			owner.actionBar.setEnabled(true);
		}
	}
}
