/*
 * Selects the bucket tool and sets the painting view to fill. Clicks are ignored while
 * pendingRefresh is set by SaveImageTask or while the sticker tool is on.
 */
package com.solvara.coloringbook;

import android.view.View;

final class BucketClickListener implements View.OnClickListener {
    private ColoringActivity activity;

    BucketClickListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.pendingRefresh && !ColoringActivity.m_bStickerTool) {
            ColoringActivity.selectTool(activity, ToolMode.BUCKET);
            activity.m_cPaintingView.setBucketTool();
        }
    }
}
