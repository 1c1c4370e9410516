/*
 * Confirm-button handler for the dialog built by DialogOpenClickListener. It saves the colors
 * through ColoringStore for the owner's activity, refreshes the color adapter and then closes the
 * dialog.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

import com.solvara.coloringbook.config.ColoringStore;

final class DialogConfirmClickListener implements View.OnClickListener {

    private DialogOpenClickListener owner;
    private final Dialog dialog;

    DialogConfirmClickListener(DialogOpenClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ColoringStore.saveColors(owner.activity.m_CurrentActivity);
        // The adapter can be null; skipping the refresh still lets the save and the dismiss go
        // ahead.
        if (owner.activity.m_colorAdapter != null) {
            owner.activity.m_colorAdapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
