/*
 * Manages Volley loading through three lazily built queues. JSON requests use a 1 MB disk-cached
 * queue. Images use a 30 MB queue with an in-memory LruBitmapCache. Thumbnails use a separate
 * queue on the same image cache directory. displayImageCached tags the view with its item and
 * hands an ImageResponseListener to the loader, which checks that tag before drawing. cacheToFile
 * copies bytes from the image queue's disk cache to a file, or downloads them directly. clearCache
 * and releaseAll stop queues, and the next call that needs a queue builds it again.
 */
package com.zenlanor.elegant;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zenlanor.elegant.model.IdProvider;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.util.DeviceUtils;
import com.zenlanor.elegant.util.LruBitmapCache;
import com.zenlanor.elegant.util.VolleyCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Process-wide holder of the request queues, loaders and bitmap caches, each created on first use.
 * releaseAll clears the instance, so the next getInstance call builds a new one with a new
 * Gson.
 */
public final class ImageManager {
    /**
     * Both paths append straight to StoragePaths.volleyDir with no separator, so volleyDir must
     * end in one for "json" and "image" to be subfolders.
     */
    private static final File jsonCacheDir = new File(new StringBuilder(
            String.valueOf(StoragePaths.volleyDir)).append("json").toString());
    private static final File imageCacheDir = new File(new StringBuilder(
            String.valueOf(StoragePaths.volleyDir)).append("image").toString());

    /**
     * bitmapCache serves the thumbnail loader and getBitmapCache callers, while imageBitmapCache
     * backs only the main image loader.
     */
    private LruBitmapCache bitmapCache;
    /**
     * A single Toast is reused, so rapid calls replace the text rather than queueing several
     * toasts.
     */
    private Toast toast;
    private Gson gson;
    private ImageLoader imageLoader;
    private RequestQueue imageQueue;
    private RequestQueue jsonQueue;
    /**
     * thumbQueue opens its own queue on imageCacheDir, the same directory imageQueue uses.
     */
    private RequestQueue thumbQueue;
    private ImageLoader thumbLoader;
    private LruBitmapCache imageBitmapCache;
    /**
     * getInstance creates this lazily with no locking.
     */
    private static ImageManager instance = null;

    private ImageManager() {
        this.gson = new Gson();
    }

    public static ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Deletes any existing file, then streams the response body in 4 KB chunks with 6-second
     * connect and read timeouts. It returns true only after the whole body was copied, and any
     * IOException yields false.
     */
    private static boolean downloadToFile(String url, File file) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {

            if (file.exists()) {
                file.delete();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.connect();
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int i = 0;
            // read returns -1 at end of stream, which ends the loop. A 0-byte read writes nothing
            // and loops again.
            while ((i = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, i);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    // sync forces the bytes to the device before close, so a reader right after
                    // the return sees the full file.
                    outputStream.getFD().sync();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    /**
     * Built on the first call with that call's context. Later contexts are ignored until
     * clearCache drops the cache.
     */
    public final LruBitmapCache getBitmapCache(Context context) {
        if (bitmapCache == null) {
            bitmapCache = new LruBitmapCache(context);
        }
        return bitmapCache;
    }

    /**
     * A null context does nothing. Later calls only change the text of the toast made from the
     * first context.
     */
    public final void showToast(Context context, int messageResId) {
        if (context != null) {
            String message = context.getString(messageResId);
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.show();
        }
    }

    /**
     * The JSON queue is created on the first call even when the request is null, and a null
     * request is then dropped.
     */
    public final void addJsonRequest(Context context, JsonObjectRequest request, int requestType) {
        if (jsonQueue == null) {
            jsonQueue = VolleyCompat.newRequestQueue(context, jsonCacheDir, 1 * 1024 * 1024);
        }
        if (request != null) {
            boolean inRange = false;
            // Only types 0, 1 and 2 pass true to setShouldCache.
            if ((requestType >= 0) && (requestType < 3)) {
                inRange = true;
            }
            // setOfflineCacheOnly gets true when there is no network connection.
            VolleyCompat.setOfflineCacheOnly(request, !DeviceUtils.isNetworkConnected(context));
            request.setShouldCache(inRange);
            jsonQueue.add(request);
        }
    }

    /**
     * Same as displayImageCached with no target file.
     */
    public final void displayImage(Context context, IdProvider item, ImageView imageView, int placeholderResId, int errorResId, int requestWidth, int requestHeight) {
        displayImageCached(context, item, imageView, placeholderResId, errorResId, requestWidth, requestHeight, (File) null);
    }

    // 注意：该方法中的placeholderResId和errorResId参数是设置成ImageView的，没有处理bitmap的
    public final void displayImageCached(Context context, IdProvider item, ImageView imageView, int placeholderResId, int errorResId, int requestWidth, int requestHeight, File file) {

        // Tagging the view with the item lets the listener ignore responses for an item a recycled
        // view no longer shows.
        imageView.setTag(item);
        String imageUrl = item.getId();
        ImageResponseListener imageResponseListener = new ImageResponseListener(this, imageView, placeholderResId, errorResId, imageUrl);

        // After clearCache the loader is rebuilt here, and it reuses imageBitmapCache, which
        // clearCache leaves in place.
        if (imageQueue == null) {
            imageQueue = VolleyCompat.newRequestQueue(context, imageCacheDir, 30 * 1024 * 1024);
        }
        if (imageLoader == null) {
            if (imageBitmapCache == null) {
                imageBitmapCache = new LruBitmapCache(context);
            }
            imageLoader = new ImageLoader(imageQueue, imageBitmapCache);
        }
        VolleyCompat.get(imageLoader, item.getId(), imageResponseListener, requestWidth, requestHeight, file);
    }

    // Writes the cached bytes for the url to the file, or downloads it when nothing is cached
    public final boolean cacheToFile(String url, File file) {
        boolean result = false;
        if (file != null) {
            // With no image queue, as before any display or after a clear, nothing is written and
            // false is returned.
            if (imageQueue != null) {
                // The lookup key is the method constant, a colon, then the URL; for GET (0) that
                // is "0:" followed by the URL.
                Cache.Entry cacheEntry = imageQueue.getCache().get(Request.Method.GET + ":" + url);
                if (cacheEntry != null && cacheEntry.data != null) {
                    FileOutputStream fos = null;
                    try {
                        // A plain file sitting where the parent directory belongs would block
                        // mkdirs, so it is removed first.
                        if (file.getParentFile().isFile()) {
                            file.getParentFile().delete();
                        }
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        fos = new FileOutputStream(file);
                        fos.write(cacheEntry.data);
                        // The finally block runs before this return takes effect, so the stream is
                        // flushed and closed before the caller sees true. If writing fails, result
                        // stays false.
                        return true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // No cached bytes, so parent directories are made and the URL is fetched
                    // directly.
                    file.getParentFile().mkdirs();
                    return downloadToFile(url, file);
                }
            }
        }
        return result;
    }

    /**
     * The thumbnail loader has its own queue but shares bitmapCache through getBitmapCache. An
     * eviction in clearCache therefore empties the thumbnails in memory too.
     */
    public final ImageLoader getThumbLoader(Context context) {

        if (thumbQueue == null) {
            thumbQueue = VolleyCompat.newRequestQueue(context, imageCacheDir, 30 * 1024 * 1024);
        }
        if (thumbLoader == null) {
            thumbLoader = new ImageLoader(thumbQueue, getBitmapCache(context));
        }
        return thumbLoader;
    }

    /**
     * One Gson lives as long as this instance, and releaseAll drops it with the instance.
     */
    public final Gson getGson() {
        return gson;
    }

    /**
     * Drops the shared bitmap cache and the thumbnail loader, and stops imageQueue and drops the
     * image loader bound to it. jsonQueue and thumbQueue are not touched.
     */
    public final void clearCache() {
        if (bitmapCache != null) {
            // evictAll empties the cache before the reference is dropped, so code still holding
            // the old cache sees it empty.
            bitmapCache.evictAll();
            bitmapCache = null;
        }
        if (thumbLoader != null) {
            thumbLoader = null;
        }
        if (imageQueue != null) {
            imageQueue.stop();
            imageQueue = null;
            imageLoader = null;
        }
    }

    /**
     * Stops the image, JSON and thumbnail queues and clears the singleton.
     */
    public final void releaseAll() {
        // bitmapCache, imageBitmapCache, thumbLoader and the toast stay on this object; only the
        // queues and imageLoader are dropped here.
        if (imageQueue != null) {
            imageQueue.stop();
            imageQueue = null;
        }
        if (jsonQueue != null) {
            jsonQueue.stop();
            jsonQueue = null;
        }
        if (thumbQueue != null) {
            thumbQueue.stop();
            thumbQueue = null;
        }
        if (imageLoader != null) {
            imageLoader = null;
        }
        // Only the static reference is cleared, so the next getInstance call makes a new object.
        // Callers still holding this one rebuild each queue on its next use.
        instance = null;
    }
}
