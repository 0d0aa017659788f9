/*
 * Imports an installed theme package into local storage and the theme table. importTheme opens the
 * package's assets through a package context and reads its properties file. It then copies the
 * audio file and the preview folder into a per-theme directory and builds a thumbnail from the
 * copied desktop.jpg. Only after that does it insert one row through ThemeDao, so a failed copy
 * step throws before any row is written. removeTheme only changes which theme is in use.
 */
package com.zenlanor.elegant.importer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.dao.ThemeDao;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.util.BitmapUtil;
import com.zenlanor.elegant.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 导入第三方主题的工具类
 */
public final class ThemePackageImporter {
	private ThemeDao themeDao;
	private Context context;

	public ThemePackageImporter(Context context) {
		this.context = context;
		themeDao = new ThemeSqliteDao(context);
	}

	/**
	 * Copies in 1024-byte chunks until end of stream. Neither stream is closed here; the callers
	 * close them.
	 */
	private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buf = new byte[1024];
		int len;
		while ((len = inputStream.read(buf)) != -1) {
			outputStream.write(buf, 0, len);
		}
	}

	public static boolean isThemePackage(String pkgName) {
		return pkgName == null ? false : pkgName.startsWith("com.zenlanor.cma.clauncher.theme");
	}

	/**
	 * @return String[]{length, newFilePath}
	 */
	private static String[] copyAssetFile(AssetManager assetManager, String source, String destDir) throws IOException {
		// args[0] is the asset's length taken from its file descriptor, not a count of copied
		// bytes. args[1] is the copy's path, which keeps the asset's name inside destDir.
		String[] args = new String[2];
		AssetFileDescriptor afd = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			afd = assetManager.openFd(source);
			File dest = new File(destDir, source);
			is = assetManager.open(source);
			os = new FileOutputStream(dest);
			copyStream(is, os);
			args[0] = String.valueOf(afd.getLength());
			args[1] = dest.getAbsolutePath();
		} catch (Exception e) {
			throw e;
		} finally {
			if (afd != null) {
				afd.close();
			}
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
		}
		return args;
	}

	/**
	 * @return absolute paths of the copied files
	 */
	private static List<String> copyAssetDir(AssetManager assetManager, String source, String destDir) throws IOException {
		// Copies the folder's files flat into destDir, each under its own name. A file that fails
		// to copy is logged and left out of the result, and the loop goes on with the next file.
		List<String> result = new ArrayList<String>();
		String[] assets;
		try {
			assets = assetManager.list(source);
		} catch (IOException e) {
			e.printStackTrace();
			assets = null;
		}
		for (String asset : assets) {
			InputStream is = null;
			OutputStream os = null;
			try {
				String newPath = source + File.separator + asset;
				is = assetManager.open(newPath);
				File outFile = new File(destDir, asset);
				os = new FileOutputStream(outFile);
				copyStream(is, os);
				os.flush();
				result.add(outFile.getAbsolutePath());
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + asset, e);
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
		}
		return result;
	}

	/**
	 * 拷贝第三方主题中的资源文件
	 * 
	 * @param pkgName
	 *            第三方主题的包名
	 * @throws PackageManager.NameNotFoundException
	 * @throws IOException
	 */
	public final void importTheme(String pkgName) throws PackageManager.NameNotFoundException, IOException {
		// The id drops everything up to and including the last dot, plus one more character:
		// "com.zenlanor.cma.clauncher.theme.t123" gives "123". It names both the resource folder
		// and the row's only_id.
		String id = pkgName.substring(pkgName.lastIndexOf(".") + 2);

		String root = StoragePaths.getThemeResourcesDir().concat(File.separator).concat(id);
		File root_dir = new File(root);
		if (!root_dir.exists()) {
			root_dir.mkdirs();
		}

		Context ctx = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
		AssetManager assetMgr = ctx.getAssets();

		ThemeRecord theme = new ThemeRecord();

		// customize_theme.properties
		PropertiesLoader loader = new PropertiesLoader();
		loader.load(assetMgr, "customize_theme.properties");
		// Missing keys come back as "", so these columns get empty strings instead of being left
		// out.
		theme.author = loader.getProperty("author");
		theme.title = loader.getProperty("title");
		theme.description = loader.getProperty("description");
		theme.themeId = loader.getProperty("theme_id");
		// Because resourceFrom is set, readThemes never marks this record PAUSE. inUse "0" keeps
		// the new theme unapplied until setInUse picks it.
		theme.resourceFrom = "DIY";
		theme.downloadTime = String.valueOf(System.currentTimeMillis());
		theme.inUse = "0";
		theme.onlyId = id;

		// audio
		String[] audio_result = copyAssetFile(assetMgr, "320.amr", root);
		theme.totalSize = audio_result[0];
		theme.url = audio_result[1];

		// preview
		theme.preview = copyAssetDir(assetMgr, "preview", root);

		// desktop.jpg -> thumbnail.jpg
		int thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnailWidth);
		int thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnailHeight);
		// desktop.jpg is read from root, where copyAssetDir has just put the preview folder's
		// files. This step must therefore follow the preview copy, and it relies on that folder
		// holding desktop.jpg.
		String absolutePath = root + File.separatorChar + "desktop.jpg";
		Bitmap thumbnail = BitmapUtil.loadSampledBitmap(absolutePath, thumbnailWidth, thumbnailHeight);
		BitmapUtil.saveBitmap(root, "thumbnail.jpg", thumbnail);
		theme.thumbnail = root + File.separator + "thumbnail.jpg";
		
		themeDao.insert(theme);
	}

	/**
	 * Passes the theme's id to setInUse: for a package name the id rule of importTheme, for the
	 * path of a theme file (ThemeResources/<id>/...) its folder's name. No row or file is deleted
	 * here.
	 */
	public final void removeTheme(String pkgName) {
		LogUtils.log(ThemePackageImporter.class, "应用的ID:" + pkgName);
		File file = new File(pkgName);
		// For example, ".../ThemeResources/123/320.amr" gives "123".
		// "com.zenlanor.cma.clauncher.theme.t123" has no separator, so its parent is null and the
		// id rule gives "123".
		themeDao.setInUse(file.getParent() != null ? file.getParentFile().getName()
				: pkgName.substring(pkgName.lastIndexOf(".") + 2));
	}
}
