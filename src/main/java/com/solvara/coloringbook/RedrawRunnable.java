package com.solvara.coloringbook;

import com.solvara.coloringbook.config.AppState;

final class RedrawRunnable implements Runnable {
    private ColoringActivity activity;

    RedrawRunnable(ColoringActivity coloringActivity) {

        activity = coloringActivity;
    }

    public final void run() {


        // No clamping is done here, and m_viewHalfCircleList must not be null.
        activity.m_viewHalfCircleList.selectPosition(AppState.selectedColorIndex);
        activity.m_viewHalfCircleList.invalidate();
    }
}
