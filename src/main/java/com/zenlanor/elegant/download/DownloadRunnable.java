package com.zenlanor.elegant.download;

import com.e.a.a.f;

    /**
     * Posted with a delay by DownloadHandler.
     */
    final class DownloadRunnable implements Runnable {
        final DownloadHandler owner;
        private final f request;

        DownloadRunnable(DownloadHandler downloaderHandler, f request) {
            this.owner = downloaderHandler;
            this.request = request;
        }

        @Override
        public final void run() {
            // The task may have been removed while the delay ran, for example by a success or
            // failure in a later batch. In that case nothing is requested.
            if (DownloadManager.getTask(this.request.a) != null) {
                DownloadManager.createRequest(DownloadManager.getTask(this.request.a).getUrl(), DownloadManager.getTask(this.request.a).getDirectory());
            }
        }
    }
