/*
 * Runs on the UI thread and puts a loaded bitmap into the request's view, skipping the update when
 * the view has since been bound to another path or decoding gave null.
 */
package com.solvara.coloringbook.config;

import android.graphics.Bitmap;

final class DisplayBitmapTask implements Runnable {
    private Bitmap bitmap;
    private ImageLoader loader;
    private ImageRequest request;

    public DisplayBitmapTask(ImageLoader loader, Bitmap bitmap, ImageRequest request) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final void run() {
        if (!this.loader.isViewReused(this.request) && this.bitmap != null) {
            this.request.target.setImageBitmap(this.bitmap);
        }
    }
}
