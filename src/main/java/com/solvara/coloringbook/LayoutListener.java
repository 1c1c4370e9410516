package com.solvara.coloringbook;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.solvara.coloringbook.config.AppState;

/**
 * Runs on every global layout pass, so every margin below is recomputed from the current view
 * sizes.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ColoringActivity activity;

    LayoutListener(ColoringActivity coloringActivity) {
        activity = coloringActivity;
    }

    public final void onGlobalLayout() {
        RelativeLayout.LayoutParams params;

        // Capped at 3, so the counter stays small however many layout passes run.
        if (activity.tapCounter < 3)
            activity.tapCounter++;

        params = (RelativeLayout.LayoutParams) activity.menuArrowLeft.getLayoutParams();
        if (AppState.isWideScreen()) {
            // Places the arrow 1.5 menu heights above the panel's middle. The half height uses
            // integer division before the float maths. Example: panel 800 and menu 100 give 400 -
            // 150 = 250.
            params.setMargins(0, (int) (((float) (activity.halfCirclePanel.getHeight() / 2)) - ((float) activity.halfCircleMenu.getHeight() * 1.5F)), 0, 0);
        } else {
            params.setMargins(0, (int) (activity.halfCircleMenu.getY() - (float) activity.menuArrowLeft.getHeight()), 0, 0);
        }
        activity.menuArrowLeft.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) activity.dimOverlay.getLayoutParams();
        // Places the overlay 1.8 menu heights above the panel's middle. Example: panel 800 and
        // menu 100 give 400 - 180 = 220.
        params.setMargins(activity.menuArrowLeft.getWidth() / 2, (int) (((float) (activity.halfCirclePanel.getHeight() / 2)) - ((float) activity.halfCircleMenu.getHeight() * 1.8F)), 0, 0);
        activity.dimOverlay.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) activity.infoOverlay.getLayoutParams();
        // The negative left margin pulls the overlay left by 64.5% of the dim overlay's width. Its
        // top is 70% of the dim overlay's top.
        params.setMargins(-((int) (0.645F * ((float) activity.dimOverlay.getWidth()))), (int) (0.7F * ((float) activity.dimOverlay.getTop())), 0, 0);
        activity.infoOverlay.setLayoutParams(params);
        if (AppState.musicEnabled) {
            // Show the overlays only once the layout has settled after a few passes
            if (activity.tapCounter > 2) {
                // Clearing both this flag and AppState.musicEnabled means the overlays are shown
                // only once.
                activity.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE).edit().putBoolean("FIRSTCONNECT_KEYS", false).commit();
                activity.menuArrowRight.setVisibility(View.VISIBLE);
                activity.dimOverlay.setVisibility(View.VISIBLE);
                activity.infoOverlay.setVisibility(View.VISIBLE);
                AppState.musicEnabled = false;
            }
            // Keeps the right arrow on top of the left arrow on every pass while the flag stays
            // set.
            activity.menuArrowRight.setX(activity.menuArrowLeft.getX());
            activity.menuArrowRight.setY(activity.menuArrowLeft.getY());
        }
    }
}
