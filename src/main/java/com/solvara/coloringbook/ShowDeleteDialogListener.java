/*
 * Shows a confirmation dialog for deleting one workbook, with its delete button wired to
 * ConfirmDeleteListener and its cancel button wired to DeleteDialogDismissListener. position is
 * the absolute index into the adapter's list, as getView computes it, not the page-relative
 * position.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class ShowDeleteDialogListener implements View.OnClickListener {

	private WorkbookAdapter adapter;

	private final int position;

	ShowDeleteDialogListener(WorkbookAdapter adapter, int selected) {
		this.adapter = adapter;
		this.position = selected;
	}

	@Override
	public void onClick(View clickedView) {

		if (adapter.context != null && adapter.activity != null) {

			final Dialog dialog = new Dialog(adapter.context,
					R.style.ingedientDialog);
			dialog.setContentView(R.layout.confirmation_dialog);
			final TextView title = (TextView) dialog
					.findViewById(R.id.txtTitle);
			title.setText(adapter.context.getResources().getString(
					R.string.delete_workbook_title));
			final TextView content = (TextView) dialog
					.findViewById(R.id.txtContent);
			content.setText(adapter.context.getResources().getString(
					R.string.delete_workbook_content));
			Button delete = (Button) dialog
					.findViewById(R.id.btnDelete);
			delete.setOnClickListener(new ConfirmDeleteListener(adapter, position, dialog));
			Button cancel = (Button) dialog
					.findViewById(R.id.btnCancel);
			cancel.setOnClickListener(new DeleteDialogDismissListener(adapter, dialog));
			// Showing a dialog over a finishing or destroyed activity would fail, so in that case
			// the dialog is built but left unshown.
			if (!adapter.activity.isFinishing() && !adapter.activity.isDestroyed()) {
				dialog.show();
			}
		}

	}
}
