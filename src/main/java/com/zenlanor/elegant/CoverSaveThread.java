/*
 * Thread that writes the theme's cover images to files through the shared ImageManager. It saves
 * the thumbnail first, then each entry of themeInfo.previews in list order, all into the same
 * per-theme folder.
 */
package com.zenlanor.elegant;

import com.zenlanor.elegant.storage.StoragePaths;

import java.io.File;

final class CoverSaveThread extends Thread {
	final ThemeDetailsBaseActivity owner;

	CoverSaveThread(ThemeDetailsBaseActivity detailsbaseactivity) {
		super();
		owner = detailsbaseactivity;
	}

	// Saves the thumbnail and every preview image into the theme's folder.
	@Override
	public final void run() {
		// Files go under <theme resources dir>/<databaseId>/, named HashUtil.hash of the image
		// URL plus ".jpg".
		Object obj = (new StringBuilder(String.valueOf(StoragePaths
				.getThemeResourcesDir()))).append(File.separator)
				.append(owner.themeInfo.databaseId).toString();
		obj = new File(((String) (obj)), (new StringBuilder(String.valueOf(com.download.engine.util.HashUtil
				.hash(owner.themeInfo.thumbnail))))
				.append(".jpg").toString());
		ImageManager imagemanager = ImageManager
				.getInstance();
		owner.getApplicationContext();
		imagemanager.cacheToFile(owner.themeInfo.thumbnail, ((File) (obj)));
		// The folder path is rebuilt on each pass with the same value. An empty previews list
		// saves only the thumbnail.
		for (int i = 0; i < owner.themeInfo.previews.size(); i++) {
			String dir = (new StringBuilder(String.valueOf(StoragePaths
					.getThemeResourcesDir()))).append(File.separator)
					.append(owner.themeInfo.databaseId).toString();
			File previewFile = new File(
					dir,
					(new StringBuilder(String
							.valueOf(com.download.engine.util.HashUtil.hash(owner.themeInfo.previews
									.get(i).url)))).append(".jpg").toString());
			owner.getApplicationContext();
			// Each preview is cached from its own url field, so entries with equal URLs map to the
			// same file name.
			imagemanager.cacheToFile(
					owner.themeInfo.previews
							.get(i).url, previewFile);
		}

	}
}
