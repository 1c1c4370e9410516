package com.solvara.coloringbook.config;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decoded bitmaps by path, least recently used first; the oldest are dropped once the total
 * size passes a quarter of the heap.
 */
final class MemoryCache {
    private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
    private final long limit = Runtime.getRuntime().maxMemory() / 4;
    private long size = 0;

    public synchronized Bitmap get(String path) {
        return cache.get(path);
    }

    public synchronized void put(String path, Bitmap bitmap) {
        size -= sizeOf(cache.put(path, bitmap));
        size += sizeOf(bitmap);
        Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
        while (size > limit && it.hasNext()) {
            size -= sizeOf(it.next().getValue());
            it.remove();
        }
    }

    public synchronized void clear() {
        cache.clear();
        size = 0;
    }

    private static long sizeOf(Bitmap bitmap) {
        return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
