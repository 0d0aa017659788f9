/*
 * Background thread that decides once whether theme data needs migrating. It opens the private
 * "dataTrans" preferences, stores them in the activity's prefs field, and reads the isDataTrans
 * flag. ThemeDataMigrator runs only when that flag is false or absent, with the application
 * context.
 */
package com.zenlanor.elegant;

import android.content.Context;

import com.zenlanor.elegant.util.LogUtils;
import com.zenlanor.elegant.util.ThemeDataMigrator;

final class DataMigrationThread extends Thread {

    private final ThemeActivity mActivity;

    DataMigrationThread(ThemeActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        // The preferences object lands on the activity, so the activity shares it after this runs.
        mActivity.prefs = mActivity.getSharedPreferences("dataTrans",
                Context.MODE_PRIVATE);
        boolean isDataTrans = mActivity.prefs.getBoolean("isDataTrans", false);
        if (isDataTrans) {
            LogUtils.log("不做迁移");
        } else {
            LogUtils.log("迁移数据");
            ThemeDataMigrator migrator = new ThemeDataMigrator(
                    mActivity.getApplicationContext());
            migrator.migrateData();
        }

    }
}
