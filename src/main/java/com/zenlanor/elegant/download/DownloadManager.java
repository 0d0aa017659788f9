package com.zenlanor.elegant.download;

import android.os.Handler;

import com.e.a.a.d;
import com.e.a.a.g;
import com.e.a.a.i;
import com.e.a.a.m;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class DownloadManager extends DownloadRegistry {
    private static final m downloader = m.a();
    static g results;
    private static Handler handler;
    private static ThemeDownloadTask currentTask;
    private static String currentKey;

    public static d createRequest(String url, String directory) {
        return downloader.b(url, directory);
    }

    /**
     * The handler is created and registered only when none exists. releaseIfIdle clears it, so the
     * next call after idling registers a new one.
     */
    public static void startDownload(String url, String directory, DownloadListener<File> downloadListener) {
        if (handler == null) {
            DownloadHandler downloadHandler = new DownloadHandler();
            handler = downloadHandler;
            downloader.a(100, TimeUnit.MILLISECONDS);
            downloader.a(downloadHandler);
        }
        // Tasks are stored under this key. DownloadHandler looks tasks up by status.a, so the two
        // values must match or lookups return null.
        currentKey = com.download.engine.util.HashUtil.hash(url);
        currentTask = new ThemeDownloadTask();
        currentTask.setUrl(url);
        currentTask.setDirectory(directory);
        currentTask.setListener(downloadListener);
        currentTask.setTotalSize(0);
        ThemeDownloadTask themeDownloadTask = currentTask;
        String key = currentKey;
        themeDownloadTask.setSequenceNumber(DownloadIdGenerator.nextId());
        currentTask.markFinished();
        // The task must be registered before the download starts, so that the first status for it
        // finds an entry.
        putTask(currentKey, currentTask);
        downloader.a(url,directory);
    }

    /**
     * Runs only once the last task has been removed. Setting handler to null makes startDownload
     * set everything up again.
     */
    static void releaseIfIdle() {
        if (count() == 0) {
            downloader.b(handler);
            downloader.c();
            handler = null;
        }
    }

    public static i getRequest(String str) {
        return downloader.a(str);
    }
}
