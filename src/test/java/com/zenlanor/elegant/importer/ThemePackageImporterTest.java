/*
 * Seeds the theme database with records 1001 and 42, both with inUse "0". It then passes
 * ThemePackageImporter.removeTheme a file path inside folder 1001 of the theme resources dir, and
 * after that a package name ending in t42. Each call must leave its own theme with inUse "1", and
 * marking 42 clears 1001.
 */
package com.zenlanor.elegant.importer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The theme marked in use after an apply: from a theme file's folder, or a theme APK's name. */
@RunWith(RobolectricTestRunner.class)
public class ThemePackageImporterTest {

	private static String inUse(ThemeSqliteDao dao, String onlyId) {
		return dao.queryThemes(onlyId).get(0).inUse;
	}

	@Test
	public void appliedThemeFileOrPackageMarksThatThemeInUse() {
		// External storage is marked mounted before any storage path is read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		ThemeSqliteDao dao = new ThemeSqliteDao(context);
		for (String id : new String[] { "1001", "42" }) {
			// Deleting first keeps reruns against the same database at one record per id.
			dao.delete(id);
			ThemeRecord record = new ThemeRecord();
			record.onlyId = id;
			record.inUse = "0";
			record.preview = new ArrayList<String>();
			dao.insert(record);
		}
		ThemePackageImporter importer = new ThemePackageImporter(context);

		importer.removeTheme(StoragePaths.getThemeResourcesDir() + File.separator + "1001" + File.separator
				+ "5f3a.amr");
		assertEquals("1", inUse(dao, "1001"));

		importer.removeTheme("com.zenlanor.cma.clauncher.theme.t42");
		assertEquals("1", inUse(dao, "42"));
		assertEquals("0", inUse(dao, "1001"));
	}

}
