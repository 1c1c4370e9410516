package com.solvara.coloringbook.config;

import android.widget.ImageView;

final class ImageRequest {
    public String path;
    public ImageView target;
    /**
     * True for asset paths; those results are also stored in memoryCache.
     */
    public boolean isAsset;

    /**
     * isAsset is unboxed, so a null Boolean throws. The loader argument is not kept.
     */
    public ImageRequest(ImageLoader loader, String path, ImageView target, Boolean isAsset) {
        this.path = path;
        this.target = target;
        this.isAsset = isAsset;
    }
}
