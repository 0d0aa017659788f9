// Stands in for the download engine library (outside code): downloads a URL over HTTP into
// <dir>/<HashUtil.hash(url)><extension of the URL>, resuming a partial file, keeps the progress of
// an unfinished download in <dir>/temp (URL, total size, downloaded size, one a line) and reports
// to the registered Handlers with Messages whose obj is a DownloadTaskList.
package com.download.engine.core;

import android.os.Handler;
import android.os.Message;

import com.download.engine.util.HashUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Downloader {
    private static final Downloader instance = new Downloader();
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 3000;

    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private ExecutorService workers;
    private int running;
    private long reportIntervalMs = 500;

    private Downloader() {
    }

    public static Downloader getInstance() {
        return instance;
    }

    public void init() {
        init(500, TimeUnit.MILLISECONDS);
    }

    /** Progress is reported at most once per interval. */
    public synchronized void init(long interval, TimeUnit unit) {
        reportIntervalMs = unit.toMillis(interval);
    }

    public void setHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /** Stops the worker threads once no download runs; the next start makes new ones. */
    public synchronized void release() {
        if (running == 0 && workers != null) {
            workers.shutdown();
            workers = null;
        }
    }

    /** Starts the download unless it already runs; a task waiting for a retry keeps its count. */
    public synchronized DownloadTask start(String url, String dir) {
        String key = HashUtil.hash(url);
        DownloadTask task = tasks.get(key);
        if (task != null && !task.paused && (task.status == DownloadTask.STATUS_WAITING
                || task.status == DownloadTask.STATUS_DOWNLOADING)) {
            return task;
        }
        if (task == null || !dir.equals(task.dir) || (task.status != DownloadTask.STATUS_RETRY_NETWORK
                && task.status != DownloadTask.STATUS_RETRY_SERVER)) {
            task = new DownloadTask(key, url, dir);
            tasks.put(key, task);
        }
        task.status = DownloadTask.STATUS_WAITING;
        running++;
        if (workers == null) {
            workers = Executors.newCachedThreadPool();
        }
        final DownloadTask started = task;
        workers.execute(new Runnable() {
            @Override
            public void run() {
                download(started);
            }
        });
        return task;
    }

    /** A task with completed set when the file is already there, else the (re)started download. */
    public DownloadTask retry(String url, String dir) {
        File target = targetFile(url, dir);
        if (target.exists()) {
            DownloadTask done = new DownloadTask(HashUtil.hash(url), url, dir);
            done.status = DownloadTask.STATUS_COMPLETED;
            done.completed = true;
            done.total = done.downloaded = target.length();
            return done;
        }
        return start(url, dir);
    }

    /**
     * Pauses the running download with this key and returns it; null when none runs. Its part file
     * and temp stay, so start or retry resumes it.
     */
    public synchronized DownloadTask pause(String key) {
        DownloadTask task = tasks.get(key);
        if (task == null || (task.status != DownloadTask.STATUS_WAITING
                && task.status != DownloadTask.STATUS_DOWNLOADING)) {
            return null;
        }
        task.paused = true;
        return task;
    }

    static File targetFile(String url, String dir) {
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return new File(dir, HashUtil.hash(url) + (dot >= 0 ? name.substring(dot) : ""));
    }

    private void download(DownloadTask task) {
        File target = targetFile(task.url, task.dir);
        File part = new File(target.getPath() + ".part");
        File temp = new File(task.dir, "temp");
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            new File(task.dir).mkdirs();
            try {
                out = new RandomAccessFile(part, "rw");
            } catch (FileNotFoundException e) {
                finish(task, DownloadTask.ERROR_FILE, 0);
                return;
            }
            long done = out.length();
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == 503 || code == 429) {
                retryLater(task, DownloadTask.STATUS_RETRY_SERVER);
                return;
            }
            if (code != 200 && code != 206) {
                out.close();
                out = null;
                part.delete();
                temp.delete();
                finish(task, DownloadTask.ERROR_HTTP, 0);
                return;
            }
            if (code == 200) {
                done = 0;
                out.setLength(0);
            }
            out.seek(done);
            int length = connection.getContentLength();
            task.total = length < 0 ? -1 : done + length;
            task.downloaded = done;
            task.status = DownloadTask.STATUS_DOWNLOADING;
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            for (int n; (n = in.read(buffer)) != -1;) {
                if (task.paused) {
                    writeTemp(temp, task);
                    synchronized (this) {
                        task.status = DownloadTask.STATUS_PAUSED;
                        running--;
                    }
                    return;
                }
                out.write(buffer, 0, n);
                task.downloaded += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= reportIntervalMs) {
                    lastReport = now;
                    writeTemp(temp, task);
                    report(task);
                }
            }
            in.close();
            out.close();
            out = null;
            target.delete();
            if (!part.renameTo(target)) {
                finish(task, DownloadTask.ERROR_FILE, 0);
                return;
            }
            temp.delete();
            task.completed = true;
            finish(task, DownloadTask.STATUS_COMPLETED, 0);
        } catch (IOException e) {
            retryLater(task, DownloadTask.STATUS_RETRY_NETWORK);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do with this file
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void retryLater(DownloadTask task, int status) {
        if (++task.attempts > MAX_RETRIES) {
            finish(task, DownloadTask.ERROR_NETWORK, 0);
        } else {
            finish(task, status, RETRY_DELAY_MS);
        }
    }

    private void finish(DownloadTask task, int status, long retryDelay) {
        synchronized (this) {
            task.status = status;
            task.retryDelay = retryDelay;
            running--;
        }
        report(task);
    }

    private static void writeTemp(File temp, DownloadTask task) throws IOException {
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write((task.url + "\n" + task.total + "\n" + task.downloaded + "\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private void report(DownloadTask task) {
        DownloadTaskList list = new DownloadTaskList();
        list.add(task.copy());
        for (Handler handler : handlers) {
            Message.obtain(handler, 0, list).sendToTarget();
        }
    }
}
