/*
 * Enters sticker mode. It selects the sticker tool and sets m_bStickerTool, which makes the
 * bucket, pen and canvas-touch listeners ignore input. It then shows the sticker bar, switches
 * PaintingView to sticker mode and reveals stickerOverlay. Only pendingRefresh blocks it, and
 * HidePanelListener clears the flag.
 */
package com.solvara.coloringbook;

import android.view.View;

final class StickerClickListener implements View.OnClickListener {
    private ColoringActivity activity;

    StickerClickListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.pendingRefresh) {
            ColoringActivity.selectTool(activity, ToolMode.STICKER);

            ColoringActivity.m_bStickerTool = true;
            activity.showStickerBar();
            PaintingView.enterStickerMode();

            activity.stickerOverlay.setVisibility(View.VISIBLE);
        }
    }
}
