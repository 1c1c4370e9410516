/*
 * Global layout callback that positions m_viewHalfCircleProgress by setting its top margin.
 * setProgressPlaced flips the flag before anything else, so later layout passes skip the work,
 * including the pass caused by setLayoutParams here.
 */
package com.solvara.coloringbook;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Centers the half-circle progress view vertically on the panel's sixth item, once.
 */
final class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ColoringActivity activity;

    ListLayoutListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if(!activity.m_bProgressPlaced) {
            ColoringActivity.setProgressPlaced(activity, true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    activity.m_viewHalfCircleProgress.getLayoutParams();

            // Requires at least six items, and the adapter item at index 5 must be a View.
            View v = (View) activity.m_viewHalfCircleList.getItemAtPosition(5);
            int top = (int) v.getY();
            // Example: item top 300, item height 80 and progress height 40 give 40 + 300 - 20 =
            // 320, which puts both centers at 340.
            int offset = v.getHeight() / 2 + top - activity.m_viewHalfCircleProgress.getHeight() / 2;

            params.setMargins(0, offset, 0, 0);
            activity.m_viewHalfCircleProgress.setLayoutParams(params);
        }
    }
}
