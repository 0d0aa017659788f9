/*
 * Moves themes recorded by WallPaperDao into the ThemeDao store. The constructor loads the theme
 * list once. For each theme, migrateData walks the old audio, thumbnail and preview directories
 * and renames each matching file into a folder named after the theme's databaseId under the theme
 * resources directory. It then inserts a ThemeRecord for that theme, and after all themes it sets
 * the isDataTrans flag in the dataTrans preferences. A file matches when a hash of a theme URL
 * appears in its name.
 */
package com.zenlanor.elegant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.elegant.database.WallPaperDao;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeInfoModel.Preview;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.storage.Md5Util;
import com.zenlanor.elegant.dao.ThemeDao;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据迁移.
 */
public class ThemeDataMigrator {

    /** 主题. */
    private List<ThemeInfoModel> themes;
    /** context. */
    private Context context;
    /** Class. */
    private Class<ThemeDataMigrator> selfClass = ThemeDataMigrator.class;

    /** 配置数据. */
    private SharedPreferences prefs;
    /** 配置数据编辑器. */
    private SharedPreferences.Editor prefsEditor;
    /** 主题数据层. */
    private ThemeDao themeStore;

    /**
     * 使用context构造.
     * 
     * @param context context
     */
    public ThemeDataMigrator(final Context context) {
        this.context = context;
        themes = new ArrayList<ThemeInfoModel>();
        final WallPaperDao wallPaperDao = WallPaperDao.getInstance(this.context);
        // The theme list is read only here, so themes added after construction are not migrated by
        // this instance.
        themes = wallPaperDao.getThemes();
        themeStore = new ThemeSqliteDao(context);
    }

    /**
     * 迁移数据.
     * 
     * @param temp 模型.
     */
    private void migrateTheme(final ThemeInfoModel temp) {
        LogUtils.log("\u8fc1\u79fb\u6570\u636e");
        ThemeRecord model = new ThemeRecord();
        // onlyId takes the old databaseId, the same value that names the folder the move methods
        // put this theme's files in.
        model.onlyId = temp.databaseId;
        model.themeId = temp.themeId;
        model.url = temp.url;
        model.thumbnail = temp.thumbnail;
        final List<String> previews = new ArrayList<String>();
        // Preview URLs are kept in the order of the old list.
        for (ThemeInfoModel.Preview preview : temp.previews) {
            previews.add(preview.url);
        }
        model.preview = previews;
        model.title = temp.title;
        model.description = temp.description;
        model.author = temp.author;
        model.category = temp.category;
        model.totalSize = temp.size;
        // Every migrated record gets these fixed values: source OLD, local flag 1 and not in use.
        model.resourceFrom = "OLD";
        model.localFlag = "1";
        model.inUse = "0";
        themeStore.insert(model);
    }

    /**
     * 移动音频文件.
     * 
     * @param temp 文件.
     * @param model 实体.
     */
    private void moveAudioFiles(final File temp, final ThemeInfoModel model) {
        // Directories are walked recursively, so matching files are found at any depth.
        if (temp.isDirectory()) {
            final File[] files = temp.listFiles();
            final int length = files.length;
            for (int i = 0; i < length; i++) {
                moveAudioFiles(files[i], model);
            }
        } else {
            // A file matches if its name contains either the Md5Util or the HashUtil form of the
            // theme URL. Either way it is renamed to the HashUtil form with an .amr suffix.
            if ((temp.getName().contains(Md5Util.md5(model.url)))
                    || (temp.getName().contains(com.download.engine.util.HashUtil.hash(model.url)))) {

                File shortPath = new File(StoragePaths.getThemeResourcesDir() + File.separator + model.databaseId);
                // mkdir creates only the last level, so the theme resources directory itself must
                // already exist.
                if (!shortPath.exists()) {
                    shortPath.mkdir();
                }
                // A failed rename returns false and leaves the file where it was.
                temp.renameTo(new File(shortPath, com.download.engine.util.HashUtil.hash(model.url) + ".amr"));
            }
        }

    }

    /**
     * 移动缩略图.
     * 
     * @param temp 文件.
     * @param model 实体.
     */
    private void moveThumbnails(final File temp, final ThemeInfoModel model) {
        if (temp.isDirectory()) {
            final File[] files = temp.listFiles();

            final int length = files.length;
            for (int i = 0; i < length; i++) {
                moveThumbnails(files[i], model);
            }
        } else {
            // Only the Md5Util form of the thumbnail URL is matched, and the file is renamed to
            // its HashUtil form with .jpg.
            if ((temp.getName().contains(Md5Util.md5(model.thumbnail)))) {
                File shortPath = new File(StoragePaths.getThemeResourcesDir() + File.separator + model.databaseId);
                if (!shortPath.exists()) {
                    shortPath.mkdir();
                }
                temp.renameTo(new File(shortPath, com.download.engine.util.HashUtil.hash(model.thumbnail) + ".jpg"));
            }
        }

    }

    /**
     * 移动预览大图.
     * 
     * @param temp 文件.
     * @param model 实体.
     */
    private void movePreviews(final File temp, final ThemeInfoModel model) {
        if (temp.isDirectory()) {
            final File[] files = temp.listFiles();
            final int length = files.length;
            for (int i = 0; i < length; i++) {
                movePreviews(files[i], model);
            }
        } else {
            // Each file is checked against every preview URL of the theme, and a match is renamed
            // to that URL's HashUtil form with .jpg.
            for (Preview subModel : model.previews) {
                if ((temp.getName().contains(Md5Util.md5(subModel.url)))) {
                    File shortPath = new File(StoragePaths.getThemeResourcesDir() + File.separator + model.databaseId);
                    if (!shortPath.exists()) {
                        shortPath.mkdir();
                    }
                    temp.renameTo(new File(shortPath, com.download.engine.util.HashUtil.hash(subModel.url) + ".jpg"));
                }
            }

        }
    }

    /**
     * 迁移数据.
     */
    public final void migrateData() {
        File audioFiles = new File(StoragePaths.rootThemeResourcesDir);
        File thumbnails = new File(StoragePaths.picResourcesDir);
        File previews = new File(StoragePaths.themePreviewsDir);

        // Each theme rescans all three trees, so with 3 themes each directory is walked 3 times. A
        // theme's files are moved before its record is inserted.
        for (int i = 0; i < themes.size(); i++) {
            moveAudioFiles(audioFiles, themes.get(i));
            moveThumbnails(thumbnails, themes.get(i));
            movePreviews(previews, themes.get(i));
            migrateTheme(themes.get(i));
        }

        // The flag is written only after the loop completes, and commit stores it synchronously.
        prefs = context.getSharedPreferences("dataTrans", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("isDataTrans", true);
        prefsEditor.commit();
    }
}
