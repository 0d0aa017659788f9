/*
 * Re-issues a download on the downloader, using the URL and directory registered under the task's
 * key, when a retry delay expires.
 */
package com.zenlanor.cma.download.core;

import com.download.engine.core.DownloadTask;

final class DownloadRetryTask implements Runnable {
    final DownloadMessageHandler messageHandler;
    private final DownloadTask downloadInfo;
    
    DownloadRetryTask(DownloadMessageHandler handler, DownloadTask info) {
        messageHandler = handler;
        downloadInfo = info;
    }

    @Override
    public final void run() {
        // The URL and directory are read when the task runs, not when it is posted, so they
        // reflect whatever is registered for the key at that moment.
        DownloadTaskManager.downloader.retry(
                DownloadTaskManager.urlsByKey.get(downloadInfo.key),
                DownloadTaskManager.dirsByKey.get(downloadInfo.key));
    }
}
