/*
 * On confirm, resets the drawing through ColoringActivity.resetDrawing, then requests layout and a
 * redraw of the painting view and closes the dialog. The activity is reached through the owning
 * CanvasTouchListener.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class ResetConfirmListener implements View.OnClickListener {
    private final Dialog dialog;

    private CanvasTouchListener owner;

    ResetConfirmListener(CanvasTouchListener canvasTouchListener, Dialog dialog) {
        owner = canvasTouchListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ColoringActivity.resetDrawing(owner.activity);
        owner.activity.m_cPaintingView.requestLayout();
        owner.activity.m_cPaintingView.postInvalidate();
        dialog.dismiss();
    }
}
