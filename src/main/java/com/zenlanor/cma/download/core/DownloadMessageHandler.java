/*
 * Runs on the thread that owns it and receives lists of download tasks from the downloader. It
 * dispatches each task by status into the shared maps and callbacks of DownloadTaskManager.
 * Completion and any unrecognised status both end a download: the callback fires, the key's
 * entries are removed, and once no downloads remain the downloader is released and the handler
 * cleared. Retry statuses are rescheduled through DownloadRetryTask. Progress is passed straight
 * to the callback.
 */
package com.zenlanor.cma.download.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.download.engine.core.DownloadTask;
import com.download.engine.core.DownloadTaskList;

import java.io.File;

final class DownloadMessageHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a DownloadTaskList; any other message would fail this cast.
        DownloadTaskList list = (DownloadTaskList) msg.obj;
        Log.e("DownloadUtil", "list'count is "+list.size());
        for (DownloadTask task : list) {
            try {
                switch (task.status) {
                // 下载完成
                case DownloadTask.STATUS_COMPLETED: {
                    // The file is expected at dir/key.apk, where key is the hash of the URL
                    // computed in startDownload.
                    File apkFile = new File(
                            DownloadTaskManager.dirsByKey.get(task.key),
                            task.key + ".apk");

                    // The callback runs before the key is removed, so isDownloading still reports
                    // true inside onSuccess.
                    DownloadTaskManager.callbacksByKey.get(task.key)
                            .onSuccess(apkFile, task.key);

                    DownloadTaskManager.urlsByKey.remove(task.key);
                    DownloadTaskManager.dirsByKey.remove(task.key);
                    DownloadTaskManager.callbacksByKey.remove(task.key);

                    // Clearing the handler makes the next startDownload create a new handler and
                    // call init on the downloader again.
                    if (DownloadTaskManager.urlsByKey.size() == 0
                            && DownloadTaskManager.dirsByKey.size() == 0) {
                        DownloadTaskManager.downloader
                                .removeHandler(DownloadTaskManager.handler);
                        DownloadTaskManager.downloader.release();

                        DownloadTaskManager.handler = null;
                    }

                    break;
                }

                // 稍后重试
                case DownloadTask.STATUS_RETRY_NETWORK:
                case DownloadTask.STATUS_RETRY_SERVER: {
                    // The same task is retried after task.retryDelay milliseconds, and its key
                    // stays registered in the meantime.
                    postDelayed(new DownloadRetryTask(this, task),
                            task.retryDelay);

                    break;
                }

                // 下载中
                case DownloadTask.STATUS_DOWNLOADING:
                    DownloadTaskManager.callbacksByKey.get(task.key)
                            .onProgress(task.total, task.downloaded, task.key);
                    break;

                // Every status not handled above is treated as a failure, and the raw status code
                // is passed to onError.
                default:
                	Log.e("-------->", task.key+":status------>"+task.status);
                    DownloadTaskManager.callbacksByKey.get(task.key).onError(
                            task.status, task.key);

                    DownloadTaskManager.urlsByKey.remove(task.key);
                    DownloadTaskManager.dirsByKey.remove(task.key);
                    DownloadTaskManager.callbacksByKey.remove(task.key);

                    if (DownloadTaskManager.urlsByKey.size() == 0
                            && DownloadTaskManager.dirsByKey.size() == 0) {
                        DownloadTaskManager.downloader
                                .removeHandler(DownloadTaskManager.handler);
                        DownloadTaskManager.downloader.release();

                        DownloadTaskManager.handler = null;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
