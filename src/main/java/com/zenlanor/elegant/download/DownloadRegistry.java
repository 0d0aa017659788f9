/*
 * Static map, shared by every subclass, from hashed url key to task. Putting an existing key
 * replaces the earlier task, and unknown keys read as null.
 */
package com.zenlanor.elegant.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadRegistry {
    private static Map<String, ThemeDownloadTask> tasks = new HashMap<>();

    protected static int count() {
        return tasks.size();
    }

    protected static ThemeDownloadTask getTask(String key) {
        return tasks.get(key);
    }

    protected static void putTask(String key, ThemeDownloadTask task) {
        tasks.put(key, task);
    }

    protected static void removeTask(String key) {
        tasks.remove(key);
    }
}
