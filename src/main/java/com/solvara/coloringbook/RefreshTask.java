/*
 * Waits one second on a worker thread, then asks the painting view to redraw through
 * postInvalidate, which can be called off the UI thread. It returns null and has no UI-thread
 * step.
 */
package com.solvara.coloringbook;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask<Object, Void, Object> {
    private ColoringActivity activity;

    RefreshTask(ColoringActivity coloringActivity) {
        super();
        activity = coloringActivity;
    }

    private Void refreshView() {

        try {
            Thread.sleep(1000);
            if (activity.m_cPaintingView != null)
                activity.m_cPaintingView.postInvalidate();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return refreshView();
    }
}
