/*
 * Sets the menu button's top margin on every layout pass through LayoutListener.setMargins. Unlike
 * ListLayoutListener, it has no run-once flag, so the button follows the progress view whenever it
 * moves.
 */
package com.solvara.coloringbook;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.solvara.coloringbook.config.AppState;

/**
 * Places m_buttonHalfCircleMenuButton just below m_viewHalfCircleProgress on each layout pass.
 */
final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ColoringActivity activity;

    ToolbarLayoutListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                activity.m_buttonHalfCircleMenuButton.getLayoutParams();

        if (AppState.isWideScreen()) {
            // On wide screens: half the list height plus half the progress height; a list of 600
            // and progress of 40 give 300 + 20 = 320.
            LayoutListener.setMargins(activity.m_buttonHalfCircleMenuButton, layoutParams, 0, activity.m_viewHalfCircleList.getHeight() / 2
                    + activity.m_viewHalfCircleProgress.getHeight() / 2);
        } else {
            // Otherwise the progress view's bottom edge: Y 320 plus height 40 gives a margin of
            // 360.
            LayoutListener.setMargins(activity.m_buttonHalfCircleMenuButton, layoutParams, 0, (int) (activity.m_viewHalfCircleProgress.getY()
                    + activity.m_viewHalfCircleProgress.getHeight()));
        }
    }
}
