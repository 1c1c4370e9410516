/*
 * Click listener that switches to the pencil. It sets the tool button's pencil icon and the
 * painting view's pencil mode together, then dismisses the dialog.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class HideToolListener implements View.OnClickListener {
    private final Dialog dialog;
    private ColoringActivity activity;

    HideToolListener(ColoringActivity coloringActivity, Dialog dial) {
        activity = coloringActivity;
        dialog = dial;
    }

    public final void onClick(View v) {

        activity.m_buttonToolPen.setBackgroundResource(R.drawable.pencil_125x125);
        activity.m_cPaintingView.usePencil();
        dialog.dismiss();
    }
}
