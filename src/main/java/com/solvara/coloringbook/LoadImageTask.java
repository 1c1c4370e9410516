/*
 * Scales a bitmap to the painting view's size on a worker thread, then shows it as an overlay on
 * the UI thread. There the activity's bitmap is cleaned up, and the logo view displays the scaled
 * bitmap and becomes the painting view's overlay view. Coloring then resumes.
 */
package com.solvara.coloringbook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

final class LoadImageTask extends AsyncTask<Bitmap, Void, Object> {
    private ColoringActivity activity;

    LoadImageTask(ColoringActivity coloringActivity) {
        super();
        activity = coloringActivity;
    }

    private Bitmap scaleBitmap(Bitmap... params) {
        Bitmap bmp = null;

        if (params[0] != null) {
            if (!params[0].isRecycled()) {
                try {
                    bmp = AppUtils.scaleBitmap(params[0], activity.m_cPaintingView.getWidth(), activity.m_cPaintingView.getHeight());
                } catch (OutOfMemoryError error) {
                    // Memory or other failures leave a null result, which still reaches
                    // onPostExecute and is wrapped in a BitmapDrawable there.
                    System.gc();
                    System.runFinalization();
                    bmp = null;
                } catch (Exception e) {
                    bmp = null;
                }
            }
            // The source is recycled and its array slot cleared whether scaling worked or not, so
            // callers must not use it after starting the task.
            params[0].recycle();
            params[0] = null;
        }
        return bmp;
    }

    @Override
    protected final Object doInBackground(Bitmap... params) {
        return scaleBitmap(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bmp = (Bitmap) result;

        activity.cleanupBitmap();

        // The same scaled bitmap backs both the logo view's drawable and the painting view's
        // overlay.
        activity.m_imageViewLogo.setImageDrawable(new BitmapDrawable(activity.getResources(), bmp));
        activity.m_imageViewLogo.setVisibility(View.VISIBLE);
        activity.m_cPaintingView.setOverlayBitmap(bmp);
        activity.m_cPaintingView.setOverlayView(activity.m_imageViewLogo);
        activity.imageFromGallery = false;
        activity.resumeColoring();
    }
}
