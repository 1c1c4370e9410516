/*
 * Changes the tool to pen only when the sticker tool is active. On every click it redraws the
 * canvas, commits painting changes and starts a SaveImageTask.
 */
package com.solvara.coloringbook;

import android.view.View;

final class PenClickListener implements View.OnClickListener {
    private ColoringActivity activity;

    PenClickListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.m_currentToolMode == ToolMode.STICKER) {
            ColoringActivity.selectTool(activity, ToolMode.PEN);
        }

        activity.m_layoutCanvas.invalidate();
        // Changes are committed before the save task starts, so the save runs after the commit.
        activity.m_cPaintingView.applyChanges();

        new SaveImageTask(activity).execute();
    }
}
