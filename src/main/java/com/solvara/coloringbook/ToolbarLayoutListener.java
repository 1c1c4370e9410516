package com.solvara.coloringbook;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.solvara.coloringbook.config.AppState;

/**
 * Places halfCircleButton just below halfCircleMenu on each layout pass.
 */
final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ColoringActivity activity;

    ToolbarLayoutListener(ColoringActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onGlobalLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                activity.halfCircleButton.getLayoutParams();

        // Wide screens use half the panel height plus half the menu height. Otherwise it uses the
        // menu's bottom edge: y 300 and height 80 give 380.
        if (AppState.isWideScreen()) {
            layoutParams.setMargins(0, activity.halfCirclePanel.getHeight() / 2
                    + activity.halfCircleMenu.getHeight() / 2, 0, 0);
        } else {
            layoutParams.setMargins(0, (int) (activity.halfCircleMenu.getY()
                    + activity.halfCircleMenu.getHeight()), 0, 0);
        }

        activity.halfCircleButton.setLayoutParams(layoutParams);
    }
}
