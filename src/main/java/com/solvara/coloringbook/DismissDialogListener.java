/*
 * Dismisses a dialog on click; the HelpDialogListener argument is not stored.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener(HelpDialogListener listener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
