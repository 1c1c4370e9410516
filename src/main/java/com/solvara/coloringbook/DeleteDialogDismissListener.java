/*
 * Closes the delete-confirmation dialog and does nothing else; ShowDeleteDialogListener installs
 * it on the cancel button.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class DeleteDialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;

	DeleteDialogDismissListener(WorkbookAdapter adapter, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View clickedView) {
		dialog.dismiss();
	}
}
