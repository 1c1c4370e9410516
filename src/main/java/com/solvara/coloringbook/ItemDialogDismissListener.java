package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog; the activity argument is not kept.
 */
final class ItemDialogDismissListener implements View.OnClickListener {

	private final Dialog errorDialog;

	ItemDialogDismissListener(WorkbookItemActivity workbookItemActivity, Dialog dialog) {
		this.errorDialog = dialog;
	}

	@Override
	public void onClick(View clickedView) {
		errorDialog.dismiss();
	}
}
