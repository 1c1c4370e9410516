/*
 * Stores a chosen color position in AppState.selectedColorIndex, then scrolls the half-circle list
 * to it and redraws.
 */
package com.solvara.coloringbook;

import com.solvara.coloringbook.config.AppState;

final class SetPositionRunnable implements Runnable {
    private final int position;
    private ColoringActivity activity;

    SetPositionRunnable(ColoringActivity coloringActivity, int pos) {
        activity = coloringActivity;
        position = pos;
    }

    public final void run() {
        // Negative positions and a missing panel are ignored and leave AppState.selectedColorIndex
        // unchanged.
        if (activity.m_viewHalfCircleList != null && position >= 0) {
            AppState.selectedColorIndex = position;
            // The list jumps to the stored index, so later readers of AppState see the position
            // the list shows.
            activity.m_viewHalfCircleList.jumpToPosition(AppState.selectedColorIndex);
            activity.m_viewHalfCircleList.invalidate();
        }
    }
}
