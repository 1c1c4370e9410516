/*
 * Click listener that only dismisses the dialog it was given; the activity argument is not kept.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissListener(ColoringActivity coloringActivity, Dialog dial) {

        dialog = dial;
    }

    public final void onClick(View v) {

        dialog.dismiss();
    }
}
