/*
 * Positions the activity's left arrow, dim overlay and intro layout relative to the half-circle
 * list and progress views on every global layout pass. Margins are written only when they differ,
 * so repeated passes settle. While the first-connect flag is set, the right arrow is kept on the
 * left arrow, and the overlays are revealed once layout has run more than twice.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.solvara.coloringbook.config.AppState;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ColoringActivity activity;

    LayoutListener(ColoringActivity coloringActivity) {
        activity = coloringActivity;
    }

    /**
     * Sets the left and top margins, asking for a new layout only when they change, so the layout
     * passes that this listener follows come to an end.
     */
    static void setMargins(View view, RelativeLayout.LayoutParams params, int left, int top) {
        if (params.leftMargin != left || params.topMargin != top) {
            params.setMargins(left, top, 0, 0);
            view.setLayoutParams(params);
        }
    }

    public final void onGlobalLayout() {
        RelativeLayout.LayoutParams params;

        // The counter stops at 3; it only needs to pass 2 for the reveal below.
        if (activity.m_iLayoutCount < 3)
            activity.m_iLayoutCount++;

        params = (RelativeLayout.LayoutParams) activity.m_imageviewArrowLeft.getLayoutParams();
        if (AppState.isWideScreen()) {
            // Wide screens: half the list height, halved as an int first, minus 1.5 progress
            // heights; a 601 px list and 40 px progress give 300 - 60 = 240.
            setMargins(activity.m_imageviewArrowLeft, params, 0, (int) (((float) (activity.m_viewHalfCircleList.getHeight() / 2)) - ((float) activity.m_viewHalfCircleProgress.getHeight() * 1.5F)));
        } else {
            // Otherwise the arrow's bottom edge meets the progress view's top; progress y 500 and
            // arrow height 80 give a top margin of 420.
            setMargins(activity.m_imageviewArrowLeft, params, 0, (int) (activity.m_viewHalfCircleProgress.getY() - (float) activity.m_imageviewArrowLeft.getHeight()));
        }

        params = (RelativeLayout.LayoutParams) activity.m_imageviewDim.getLayoutParams();
        // Left margin is half the arrow width; top is half the list height minus 1.8 progress
        // heights, 300 - 72 = 228 for the values above.
        setMargins(activity.m_imageviewDim, params, activity.m_imageviewArrowLeft.getWidth() / 2, (int) (((float) (activity.m_viewHalfCircleList.getHeight() / 2)) - ((float) activity.m_viewHalfCircleProgress.getHeight() * 1.8F)));

        params = (RelativeLayout.LayoutParams) activity.m_layoutIntro.getLayoutParams();
        // The intro moves left by 64.5% of the dim width and down to 70% of the dim's top, so it
        // depends on the dim being laid out in an earlier pass.
        setMargins(activity.m_layoutIntro, params, -((int) (0.645F * ((float) activity.m_imageviewDim.getWidth()))), (int) (0.7F * ((float) activity.m_imageviewDim.getTop())));
        if (AppState.firstConnect) {
            // Show the overlays only once the layout has settled after a few passes
            if (activity.m_iLayoutCount > 2) {
                // Clearing both this flag and AppState.firstConnect means the overlays are shown
                // only once.
                activity.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE).edit().putBoolean("FIRSTCONNECT_KEYS", false).commit();
                activity.m_imageviewArrowRight.setVisibility(View.VISIBLE);
                activity.m_imageviewDim.setVisibility(View.VISIBLE);
                activity.m_layoutIntro.setVisibility(View.VISIBLE);
                AppState.firstConnect = false;
            }
            // This runs on every pass while the flag is set, including the pass that clears it.
            activity.m_imageviewArrowRight.setX(activity.m_imageviewArrowLeft.getX());
            activity.m_imageviewArrowRight.setY(activity.m_imageviewArrowLeft.getY());
        }
    }
}
