/*
 * Forwards each download callback to DownloadCallback and then, for one URL only, updates that
 * download's notification with failure, progress or success. On success it also logs an analytics
 * event and renames the downloaded file to appName.apk inside saveDir. The URL is hashed once in
 * the constructor, and every callback compares its key against that hash.
 */
package com.zenlanor.cma;

import android.content.Context;

import com.download.engine.util.HashUtil;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.cma.download.core.DownloadCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Acts only on callbacks whose key equals fileKey, the hash of its URL. All other callbacks reach
 * only the superclass.
 */
final class RecommendDownloadListener extends DownloadCallback {
        private final Context context;
        private final String appName;
        private final File saveDir;
        String fileKey ;

        RecommendDownloadListener(String url, Context context, String appName, File saveDir) {
            super();
            this.context = context;
            this.appName = appName;
            this.saveDir = saveDir;
            fileKey = HashUtil.hash(url);
        }

        @Override
        public final void onError(int errorCode, String key) {
            super.onError(errorCode, key);
            if (key.equals(fileKey)) {
                DownLoadNotify.showDownloadFailed(key);
            }
        }

        @Override
        public final void onProgress(long total, long downloaded, String key) {
            super.onProgress(total, downloaded, key);
            if (key.equals(fileKey)) {
                // Multiplies in long before dividing and casting, so large sizes don't overflow:
                // 512 of 2048 bytes gives 25.
                DownLoadNotify.showProgress(key, (int) (100*downloaded/total));
            }
        }

        @Override
        public final void onSuccess(Object obj, String key) {
            // The success payload is cast to File before the superclass sees it.
            File sourceFile = (File) obj;
            super.onSuccess(sourceFile, key);
            if (key.equals(fileKey)) {
                MobclickAgent.onEvent(context, "recommend_download_success_" + appName);
                // AppUtils.downloadRecommendApp passes the package name as appName, so the file
                // becomes <package>.apk in the download directory.
                File targetFile = new File(saveDir.toString(), appName + ".apk");
                sourceFile.renameTo(targetFile);
                DownLoadNotify.showDownloadSuccess(key, targetFile);
            }
        }
    }
