/*
 * Mutable record of one download. DownloadManager fills in url, directory, listener and size
 * before registering it; DownloadHandler reads the listener and directory and updates the size.
 */
package com.zenlanor.elegant.download;

import java.io.File;

public class DownloadTask {
    protected String directory;
    protected DownloadListener<File> listener;
    protected boolean finished;
    protected String url;
    /**
     * Starts at 0 from startDownload and becomes status.total on each progress report.
     */
    protected long totalSize;

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getDirectory() {
        return this.directory;
    }

    public final void setDirectory(String directory) {
        this.directory = directory;
    }

    public final DownloadListener<File> getListener() {
        return this.listener;
    }

    public final void setListener(DownloadListener<File> listener) {
        this.listener = listener;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Only sets the flag; this class has no getter for it.
     */
    public final void markFinished() {
        this.finished = true;
    }
}
