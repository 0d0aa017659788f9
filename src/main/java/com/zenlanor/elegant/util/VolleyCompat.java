package com.zenlanor.elegant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The request-queue and image-loader calls the store makes that Volley itself does not offer.
 */
public final class VolleyCompat {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Cache keys of requests made while offline: their cached answers count as fresh. */
    private static final Set<String> offlineKeys = Collections.synchronizedSet(new HashSet<String>());

    private VolleyCompat() {
    }

    /** A started queue with a disk cache of maxBytes in cacheDir. */
    public static RequestQueue newRequestQueue(Context context, File cacheDir, int maxBytes) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, maxBytes) {
            @Override
            public synchronized Entry get(String key) {
                Entry entry = super.get(key);
                if (entry != null && offlineKeys.contains(key)) {
                    entry.ttl = Long.MAX_VALUE;
                    entry.softTtl = Long.MAX_VALUE;
                }
                return entry;
            }
        }, new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }

    /** With true, the request is answered from the cache when it holds an answer. */
    public static void setOfflineCacheOnly(Request<?> request, boolean offline) {
        if (offline) {
            offlineKeys.add(request.getCacheKey());
        } else {
            offlineKeys.remove(request.getCacheKey());
        }
    }

    /**
     * Loads from the file when it exists (0 = no size limit), else through the loader. Call on the
     * main thread; the listener is called there. The returned handle gets the bitmap once loaded.
     */
    public static ImageLoader.ImageContainer get(final ImageLoader loader, final String key,
            final ImageLoader.ImageListener listener, final int maxWidth, final int maxHeight, final File file) {
        if (file == null || !file.exists()) {
            return loader.get(key, listener, maxWidth, maxHeight);
        }
        final FileContainer container = new FileContainer(loader, key);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(file, maxWidth, maxHeight);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container.cancelled) {
                            return;
                        }
                        if (bitmap == null) {
                            container.fallback = loader.get(key, listener, maxWidth, maxHeight);
                        } else {
                            container.bitmap = bitmap;
                            listener.onResponse(container, false);
                        }
                    }
                });
            }
        });
        return container;
    }

    /** The handle of a load from a file; a load that falls back to the loader goes through it. */
    private static final class FileContainer extends ImageLoader.ImageContainer {
        Bitmap bitmap;
        boolean cancelled;
        ImageLoader.ImageContainer fallback;

        FileContainer(ImageLoader loader, String key) {
            loader.super(null, key, null, null);
        }

        @Override
        public Bitmap getBitmap() {
            return fallback != null ? fallback.getBitmap() : bitmap;
        }

        @Override
        public void cancelRequest() {
            cancelled = true;
            if (fallback != null) {
                fallback.cancelRequest();
            }
        }
    }

    private static Bitmap decode(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
