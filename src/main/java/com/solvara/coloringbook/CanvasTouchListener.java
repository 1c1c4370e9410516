/*
 * Touches are ignored while pendingRefresh or the sticker tool is on. On release, a reset dialog
 * is built whose confirm button runs ResetConfirmListener and whose cancel button runs
 * CancelDialogListener. Both get this listener, and the confirm path reaches the activity through
 * it.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * On release, asks whether to reset the canvas and shifts m_buttonClean by panelOffset. On
 * press, moves the button back to 0.
 */
final class CanvasTouchListener implements View.OnTouchListener {
    /**
     * Package-visible so ResetConfirmListener can reach the activity through owner.activity.
     */
    ColoringActivity activity;

    CanvasTouchListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!activity.pendingRefresh && !ColoringActivity.m_bStickerTool) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    try {
                        Dialog dialog = new Dialog(activity, R.style.ToolDialog);
                        dialog.setContentView(R.layout.dialog_reset_canvas);
                        ((Button) dialog.findViewById(R.id.dialog_reset_confirm_button))
                                .setOnClickListener(new ResetConfirmListener(this, dialog));
                        ((Button) dialog.findViewById(R.id.dialog_reset_cancel_button))
                                .setOnClickListener(new CancelDialogListener(this, dialog));

                        // The dialog is not shown on a finishing or destroyed activity.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.show();
                        }
                    } catch (OutOfMemoryError error) {
                        System.gc();
                        System.runFinalization();
                    } catch (Exception e) {

                    }

                    // The button is shifted whether or not the dialog could be shown.
                    activity.m_buttonClean.animate().translationY(activity.panelOffset);
                    break;

                case MotionEvent.ACTION_DOWN:
                    activity.m_buttonClean.animate().translationY(0.0F);
                    break;
            }
        }

        // Returning false leaves the event unconsumed for other handlers on the view.
        return false;
    }
}
