/*
 * Click listener that switches to the pen. It sets the pen icon on the tool button and the
 * painting view's pen mode together, then dismisses the dialog.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class ShowToolListener implements View.OnClickListener {
    private final Dialog dialog;
    private ColoringActivity activity;

    ShowToolListener(ColoringActivity coloringActivity, Dialog dial) {
        activity = coloringActivity;
        dialog = dial;
    }

    public final void onClick(View v) {
        activity.m_buttonToolPen.setBackgroundResource(R.drawable.pen_125x125);
        activity.m_cPaintingView.usePen();
        dialog.dismiss();
    }
}
