package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class SelectBucketListener implements View.OnClickListener {
    private final Dialog dialog;
    private ColoringActivity activity;

    SelectBucketListener(ColoringActivity coloringActivity, Dialog dial) {
        activity = coloringActivity;
        dialog = dial;
    }

    /**
     * Selects the water brush. The button icon and the drawing tool are changed together so they match,
     * then the dialog closes.
     */
    public final void onClick(View v) {

        activity.m_buttonToolPen.setBackgroundResource(R.drawable.bucket_125x125);
        activity.m_cPaintingView.useWaterBrush();
        dialog.dismiss();
    }
}
