/*
 * Cancel-button handler that only dismisses the dialog it was built with, leaving activity state
 * unchanged.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DialogCancelClickListener(DialogOpenClickListener owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
