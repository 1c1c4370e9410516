/*
 * Selects the pen tool and opens the pen dialog, unless pendingRefresh is set or the sticker tool
 * is on.
 */
package com.solvara.coloringbook;

import android.view.View;

final class PenClickListener2 implements View.OnClickListener {
    private ColoringActivity activity;

    PenClickListener2(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.pendingRefresh && !ColoringActivity.m_bStickerTool) {
            ColoringActivity.selectTool(activity, ToolMode.PEN);
            activity.showPenDialog();
        }
    }
}
