/*
 * Scrolls the owner's half-circle list to the selected color index and redraws it, first raising a
 * negative index in the shared AppState to 0.
 */
package com.solvara.coloringbook;

import com.solvara.coloringbook.config.AppState;

final class ProgressUpdater implements Runnable {
    private SetLevelRunnable owner;

    ProgressUpdater(SetLevelRunnable runnable) {

        owner = runnable;
    }

    public final void run() {
        if (AppState.selectedColorIndex < 0)
            AppState.selectedColorIndex = 0;

        owner.activity.m_viewHalfCircleList.jumpToPosition(AppState.selectedColorIndex);
        owner.activity.m_viewHalfCircleList.invalidate();
    }
}
