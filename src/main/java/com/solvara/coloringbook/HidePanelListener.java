/*
 * Slides bottomBar to a Y equal to the display height, moving it below the visible screen, and
 * clears both the sticker lock and the sticker tool flags.
 */
package com.solvara.coloringbook;

import android.view.View;

final class HidePanelListener implements View.OnClickListener {
    private ColoringActivity activity;

    HidePanelListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.bottomBar.animate().y(activity.m_CurrentActivity.getWindowManager()
                .getDefaultDisplay().getHeight());
        ColoringActivity.stickersLocked = false;
        ColoringActivity.m_bStickerTool = false;
    }
}
