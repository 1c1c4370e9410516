/*
 * Scales a bitmap to the painting view's current size on a worker thread, then installs it on the
 * UI thread as the canvas bitmap. Before that, the activity's previous bitmap is cleaned up and
 * the logo overlay is cleared and hidden. Afterwards coloring resumes and the fill tolerance
 * switches to the photo tolerance.
 */
package com.solvara.coloringbook;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.solvara.coloringbook.config.AppState;

final class ClearImageTask extends AsyncTask<Bitmap, Void, Object> {
    private ColoringActivity activity;

    ClearImageTask(ColoringActivity coloringActivity) {
        super();
        activity = coloringActivity;
    }

    private Bitmap scaleBitmap(Bitmap... params) {
        Bitmap bmp = null;

        // A null or recycled input gives a null result, and the source bitmap is never recycled
        // here, unlike in LoadImageTask.
        if (params[0] != null && !params[0].isRecycled()) {
            try {
                bmp = AppUtils.scaleBitmap(params[0], activity.m_cPaintingView.getWidth(), activity.m_cPaintingView.getHeight());
            } catch (OutOfMemoryError error) {
                // On out-of-memory the result stays null and collection is requested; any other
                // exception is swallowed, also leaving null.
                System.gc();
                System.runFinalization();
            } catch (Exception exception) {
            }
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

        activity.m_imageViewLogo.setImageDrawable(null);
        activity.m_imageViewLogo.setVisibility(View.GONE);
        // bmp is null when scaling failed, and it is still handed to the canvas.
        activity.m_cPaintingView.setCanvasBitmap(bmp, true);
        activity.imageFromGallery = false;
        activity.resumeColoring();
        // The photo tolerance is set only after the canvas bitmap is installed, so fills on this
        // canvas use it.
        AppState.fillTolerance = AppState.photoFillTolerance;
    }
}
