/*
 * Static front for the single Downloader instance, sharing the task registry with DownloadHandler
 * through DownloadRegistry. startDownload sets up the handler and the downloader on first use,
 * registers a task under the hashed url and then starts the transfer. releaseIfIdle undoes that
 * setup once the registry is empty, so the next startDownload sets it up again.
 */
package com.zenlanor.elegant.download;

import android.os.Handler;

import com.download.engine.core.DownloadTaskList;
import com.download.engine.core.Downloader;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class DownloadManager extends DownloadRegistry {
    private static final Downloader downloader = Downloader.getInstance();
    static DownloadTaskList results;
    private static Handler handler;
    private static ThemeDownloadTask currentTask;
    private static String currentKey;

    public static com.download.engine.core.DownloadTask createRequest(String url, String directory) {
        return downloader.retry(url, directory);
    }

    public static void startDownload(String url, String directory, DownloadListener<File> downloadListener) {
        // Null on the first call, and again after releaseIfIdle.
        if (handler == null) {
            DownloadHandler downloadHandler = new DownloadHandler();
            handler = downloadHandler;
            downloader.init(100, TimeUnit.MILLISECONDS);
            downloader.setHandler(downloadHandler);
        }
        // Tasks are stored under this key. DownloadHandler looks tasks up by status.key, so the two
        // values must match or lookups return null.
        currentKey = com.download.engine.util.HashUtil.hash(url);
        currentTask = new ThemeDownloadTask();
        currentTask.setUrl(url);
        currentTask.setDirectory(directory);
        currentTask.setListener(downloadListener);
        currentTask.setTotalSize(0);
        currentTask.setSequenceNumber(DownloadIdGenerator.nextId());
        currentTask.markFinished();
        // Registered before start so the handler finds the task on its first status report.
        putTask(currentKey, currentTask);
        downloader.start(url,directory);
    }

    static void releaseIfIdle() {
        if (count() == 0) {
            downloader.removeHandler(handler);
            downloader.release();
            // Clearing the field makes the next startDownload create a new handler and call init
            // again.
            handler = null;
        }
    }

    public static com.download.engine.core.DownloadTask getRequest(String str) {
        return downloader.pause(str);
    }
}
