/*
 * Closes the reset-canvas dialog without resetting; only the dialog is stored, not the
 * CanvasTouchListener argument.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelDialogListener(CanvasTouchListener canvasTouchListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
