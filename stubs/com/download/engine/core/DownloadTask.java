// Stands in for the download engine library (outside code): the state of one download, as the
// engine reports it to the registered Handlers.
package com.download.engine.core;

public final class DownloadTask {
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    /** Paused by Downloader.pause; nothing is reported for it. */
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_COMPLETED = 4;
    /** Connection lost: call Downloader.retry after retryDelay ms. */
    public static final int STATUS_RETRY_NETWORK = 401;
    /** Server busy (HTTP 503 or 429): call Downloader.retry after retryDelay ms. */
    public static final int STATUS_RETRY_SERVER = 405;
    /** Failures: the server answered with an error, the retries ran out, the file can't be written. */
    public static final int ERROR_HTTP = 402;
    public static final int ERROR_NETWORK = 403;
    public static final int ERROR_FILE = 406;

    /** HashUtil.hash(url): the file is named key plus the URL's extension. */
    public final String key;
    public long total;
    public long downloaded;
    public int status = STATUS_WAITING;
    public long retryDelay;
    public boolean completed;
    final String url;
    final String dir;
    int attempts;
    volatile boolean paused;

    DownloadTask(String key, String url, String dir) {
        this.key = key;
        this.url = url;
        this.dir = dir;
    }

    DownloadTask copy() {
        DownloadTask copy = new DownloadTask(key, url, dir);
        copy.total = total;
        copy.downloaded = downloaded;
        copy.status = status;
        copy.retryDelay = retryDelay;
        copy.completed = completed;
        return copy;
    }
}
