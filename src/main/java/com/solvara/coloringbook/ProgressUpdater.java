package com.solvara.coloringbook;

import com.solvara.coloringbook.config.AppState;

final class ProgressUpdater implements Runnable {
    private SetLevelRunnable owner;

    ProgressUpdater(SetLevelRunnable runnable) {

        owner = runnable;
    }

    public final void run() {
        // Clamps negative sizes to 0 so the panel never receives a negative position.
        if (AppState.brushSize < 0)
            AppState.brushSize = 0;

        owner.activity.m_viewHalfCircleList.jumpToPosition(AppState.brushSize);
        owner.activity.m_viewHalfCircleList.invalidate();
    }
}
