/*
 * Retry step posted by DownloadHandler for status codes 401 and 405. It keeps the status it was
 * built with and looks up the task again when it runs.
 */
package com.zenlanor.elegant.download;

    final class DownloadRunnable implements Runnable {
        final DownloadHandler owner;
        private final com.download.engine.core.DownloadTask request;

        DownloadRunnable(DownloadHandler downloaderHandler, com.download.engine.core.DownloadTask request) {
            this.owner = downloaderHandler;
            this.request = request;
        }

        @Override
        public final void run() {
            // A task removed during the delay is skipped, and the returned request is discarded.
            if (DownloadManager.getTask(this.request.key) != null) {
                DownloadManager.createRequest(DownloadManager.getTask(this.request.key).getUrl(), DownloadManager.getTask(this.request.key).getDirectory());
            }
        }
    }
