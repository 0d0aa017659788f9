package com.zenlanor.elegant.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadRegistry {
    /**
     * One static map shared by every subclass. putTask with an existing key replaces the earlier
     * task, and removeTask on a missing key does nothing.
     */
    private static Map<String, ThemeDownloadTask> tasks = new HashMap<>();

    /**
     * DownloadManager.releaseIfIdle treats 0 as idle.
     */
    protected static int count() {
        return tasks.size();
    }

    protected static ThemeDownloadTask getTask(String str) {
        return tasks.get(str);
    }

    protected static void putTask(String str, ThemeDownloadTask themeDownloader) {
        tasks.put(str, themeDownloader);
    }

    protected static void removeTask(String str) {
        tasks.remove(str);
    }
}
