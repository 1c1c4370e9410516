/*
 * Closes the save-confirmation dialog; only the dialog is stored, not the SaveImageTask argument.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    CloseDialogListener(SaveImageTask saveImageTask, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
