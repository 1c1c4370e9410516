/*
 * Does the background work for one image request. It checks that the view still wants this path,
 * then decodes the bitmap from assets or from a file. It passes the result to DisplayBitmapTask on
 * the UI thread of the view's activity.
 */
package com.solvara.coloringbook.config;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class LoadBitmapTask implements Runnable {
    private ImageLoader loader;
    private ImageRequest request;

    LoadBitmapTask(ImageLoader loader, ImageRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if (!this.loader.isViewReused(this.request)) {
            Bitmap bitmap;
            if (this.request.isAsset) {
                bitmap = this.loader.loadAssetBitmap(this.request.path);
                // Only asset results go to the memory cache, including a null from a failed
                // decode; file decodes are never cached.
                this.loader.memoryCache.put(this.request.path, bitmap);
                // Checked again because the view may have been bound to another path while
                // decoding.
                if (!this.loader.isViewReused(this.request)) {
                    ((Activity) this.request.target.getContext()).runOnUiThread(new DisplayBitmapTask(this.loader, bitmap, this.request));
                }
            } else {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = AppState.bitmapConfig;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // Subsampling reduces the decoded dimensions; together with the 4444 config
                    // this lowers memory for photos loaded from files.
                    options.inSampleSize = 3;
                    bitmap = BitmapFactory.decodeFile(this.request.path, options);
                    ((Activity) this.request.target.getContext()).runOnUiThread(new DisplayBitmapTask(this.loader, bitmap, this.request));
                } catch (OutOfMemoryError e) {
                    // After an OutOfMemoryError nothing is posted, so the view keeps whatever it
                    // showed before.
                    System.gc();
                    System.runFinalization();
                }
            }
        }
    }
}
