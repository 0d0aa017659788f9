/*
 * Receives status batches from the shared Downloader, which DownloadManager.startDownload connects
 * to this handler, and sends each status to the registered task's listener by status code. The
 * batch in message.obj is also kept in DownloadManager.results. Code 2 reports progress, 4 reports
 * success, 401 and 405 schedule a retry, and any other code reports failure. Success and failure
 * both remove the task, which can release the downloader once no tasks remain.
 */
package com.zenlanor.elegant.download;

import android.os.Handler;
import android.os.Message;

import com.download.engine.core.DownloadTaskList;

import java.io.File;
import java.util.Iterator;

final class DownloadHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The cast sits outside the try, so an obj of any other type throws out of handleMessage.
        DownloadManager.results = (DownloadTaskList) message.obj;
        Iterator<com.download.engine.core.DownloadTask> it = DownloadManager.results.iterator();
        while (it.hasNext()) {
            com.download.engine.core.DownloadTask status = it.next();
            // An exception from one status is caught here, so the statuses after it in the same
            // batch still reach their listeners.
            try {
                switch (status.status) {
                    case 2:
                        // getTask returns null for a key that was never registered or was already
                        // removed, and the resulting NullPointerException is caught below.
                        DownloadManager.getTask(status.key).getListener().onProgress(status.downloaded, status.total, status.key);
                        DownloadManager.getTask(status.key).setTotalSize(status.total);
                        break;
                    case 4:
                        new File(DownloadManager.getTask(status.key).getDirectory(), status.key);
                        DownloadManager.getTask(status.key).getListener().onSuccess(status.key);
                        // Removal must come before releaseIfIdle, which checks the registry size.
                        DownloadManager.removeTask(status.key);
                        DownloadManager.releaseIfIdle();
                        break;
                    // For codes 401 and 405 the task stays registered, and DownloadRunnable is
                    // posted after status.retryDelay milliseconds.
                    case 401:
                    case 405:
                        DownloadRunnable downloadRunnable = new DownloadRunnable(this, status);
                        postDelayed(downloadRunnable, status.retryDelay);
                        break;
                    default:
                        DownloadManager.getTask(status.key).getListener().onFailure(status.status, status.key);
                        DownloadManager.removeTask(status.key);
                        DownloadManager.releaseIfIdle();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
