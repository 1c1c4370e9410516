/*
 * Loads images into ImageViews from app assets or from file paths, trying the memory cache first
 * and otherwise queuing work on a five-thread pool. displayImage records the path each view now
 * wants. LoadBitmapTask on the pool and DisplayBitmapTask on the UI thread both check isViewReused
 * against that record. This way a recycled view does not receive an image meant for its earlier
 * path.
 */
package com.solvara.coloringbook.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    MemoryCache memoryCache = new MemoryCache();
    private Context context;
    private DiskCache diskCache;
    private ExecutorService executor;
    /**
     * Weak keys let views that are no longer used be collected; the synchronized wrapper covers
     * access from both the pool and the UI thread.
     */
    private Map viewTags = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        this.context = context;
        this.diskCache = new DiskCache(context);
        this.executor = Executors.newFixedThreadPool(5);
    }

    Bitmap loadAssetBitmap(String assetPath) {
        Bitmap bmp = null;
        AssetManager assetManager = this.context.getAssets();
        try {
            InputStream is = assetManager.open(assetPath);
            try {
                bmp = BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError this asks for garbage collection and finalization and
                // returns null; any other decode exception also gives null.
                System.gc();
                System.runFinalization();
            } catch (Exception e) {
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public final void displayImage(String path, ImageView imageView, boolean isAsset) {
        // Recorded before the cache check, so a load still pending for this view's old path sees
        // it is stale.
        this.viewTags.put(imageView, path);
        Bitmap bitmap = this.memoryCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            this.executor.submit(new LoadBitmapTask(this, new ImageRequest(this, path, imageView, Boolean.valueOf(isAsset))));
        }
    }

    // True when the view is no longer bound to the request's path.
    final boolean isViewReused(ImageRequest req) {
        String tag = (String) this.viewTags.get(req.target);
        // A view with no recorded path also counts as reused.
        return tag == null || !tag.equals(req.path);
    }

    public final void clear() {
        this.memoryCache.clear();
        this.diskCache.clear();
    }
}
