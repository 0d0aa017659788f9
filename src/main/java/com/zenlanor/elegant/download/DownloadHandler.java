package com.zenlanor.elegant.download;

import android.os.Handler;
import android.os.Message;

import com.e.a.a.f;
import com.e.a.a.g;

import java.io.File;
import java.util.Iterator;

/**
 * Handles one batch of statuses per message, which it also keeps in DownloadManager.results.
 */
final class DownloadHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // An exception from any status is caught here, so the statuses after it in the same batch
        // are skipped.
        try {
            DownloadManager.results = (g) message.obj;
            Iterator<f> it = DownloadManager.results.iterator();
            while (it.hasNext()) {
                f status = it.next();
                switch (status.d) {
                    case 2:
                        DownloadManager.getTask(status.a).getListener().onProgress(status.c, status.b, status.a);
                        DownloadManager.getTask(status.a).setTotalSize(status.b);
                        break;
                    case 4:
                        new File(DownloadManager.getTask(status.a).getDirectory(), status.a);
                        DownloadManager.getTask(status.a).getListener().onSuccess(status.a);
                        // The task must be removed before releaseIfIdle, because the idle check
                        // counts registry entries.
                        DownloadManager.removeTask(status.a);
                        DownloadManager.releaseIfIdle();
                        break;
                    // For codes 401 and 405 the task stays registered, and DownloadRunnable is
                    // posted after status.e milliseconds.
                    case 401:
                    case 405:
                        DownloadRunnable downloadRunnable = new DownloadRunnable(this, status);
                        postDelayed(downloadRunnable, status.e);
                        break;
                    // Every other code ends the task: the listener gets onFailure with the code,
                    // and the entry is removed.
                    default:
                        DownloadManager.getTask(status.a).getListener().onFailure(status.d, status.a);
                        DownloadManager.removeTask(status.a);
                        DownloadManager.releaseIfIdle();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
