/*
 * Volley image cache that keeps bitmaps by URL in an LruCache whose limit is counted in bytes,
 * evicting the least recently used entries when the total goes over it.
 */
package com.zenlanor.elegant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 基于LruCache构建Bitmap缓存.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    // 默认使用5M大小
    /** 缓存大小. */
    private static int defaultCacheSize = 5 * 1024 * 1024;

    /**
     * 默认{@link LruBitmapCache#defaultCacheSize 5M}内存空间缓存.
     */
    public LruBitmapCache() {
        // The default limit is 5 * 1024 * 1024 = 5,242,880 bytes.
        this(defaultCacheSize);
    }

    /**
     * 构造函数.
     *
     * @param maxSize the maximum sum of the sizes of the items in the cache.
     */
    private LruBitmapCache(final int maxSize) {
        super(maxSize);
    }

    /**
     * 按设备内存等级的15%设置缓存大小，仅限制了图片cache内存大小.
     *
     * @param context .
     */
    public LruBitmapCache(final Context context) {
        // Takes 15% of the per-app memory class, which is in megabytes, and rounds it to whole
        // megabytes. A 64 MB class gives round(9.6) = 10, so the limit is 10,485,760 bytes.
        this(Math.round(0.15f * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass())
                * 1024 * 1024);
    }
    
    @Override
    public final Bitmap getBitmap(final String url) {
        return get(url);
    }
    @Override
    public final void putBitmap(final String url, final Bitmap b) {
        put(url, b);
    }

    // 返回每个图片的字节大小
    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        // Counts each bitmap's pixel bytes so that sizes match the byte limit; a 1080x1920
        // ARGB_8888 bitmap is 4320 * 1920 = 8,294,400 bytes.
        return value.getRowBytes() * value.getHeight();
    }
}
