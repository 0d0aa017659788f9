/*
 * Deletes the files kept for one wallpaper from the wallpaper save directory, running off the main
 * thread: the hashed path with .png, the same name without an extension, and the hashed icon
 * entry. deleteFile skips paths that are missing or are not plain files, and ignores whether
 * delete succeeded.
 */
package com.zenlanor.elegant.cleanup;

import android.os.AsyncTask;

import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.util.WallPaperUtil;
import com.download.engine.util.HashUtil;

import java.io.File;

public class WallpaperCleanTask extends AsyncTask<Object, Object, Object> {

	WallPaperUnit wallpaperUnit;

	public WallpaperCleanTask(WallPaperUnit wallUnit) {
		this.wallpaperUnit = wallUnit;
	}

	private static void deleteFile(File file) {
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Names are appended straight to the directory string; no separator is added here.
		File png = new File(
				new StringBuilder().append(WallPaperUtil.getSaveDirectory()).append(HashUtil.hash(wallpaperUnit.path)).append(".png").toString());
		deleteFile(png);
		File bytes = new File(new StringBuilder().append(WallPaperUtil.getSaveDirectory()).append(HashUtil.hash(wallpaperUnit.path)).toString());
		deleteFile(bytes);

		// The icon name is the hash of iconPath followed by wallpaper_m.jpg.
		File iconFile = new File(
				new StringBuilder().append(WallPaperUtil.getSaveDirectory()).append(HashUtil.hash(new StringBuilder().append(wallpaperUnit.iconPath).append("wallpaper_m.jpg").toString())).toString());
		deleteFile(iconFile);
		return null;
	}
}
