/*
 * Click handler that closes the given dialog on the item screen and takes no other action.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class ItemDialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;

	ItemDialogDismissListener(WorkbookItemActivity workbookItemActivity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View clickedView) {
		dialog.dismiss();
	}
}
