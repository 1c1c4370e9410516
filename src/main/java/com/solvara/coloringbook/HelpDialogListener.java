/*
 * Opens a dialog built from the delete_palette_dialog layout when the tile's orange button is
 * clicked. It passes this listener and the dialog to the listeners on the dialog's two buttons, so
 * those listeners can reach both the owning tile and the dialog.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class HelpDialogListener implements View.OnClickListener {

	final ColorPickerView owner;

	HelpDialogListener(ColorPickerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View clickedView) {

		final Dialog deletePaletteDialog = new Dialog(owner.context,
				R.style.ingedientDialog);
		deletePaletteDialog.setContentView(R.layout.delete_palette_dialog);
		Button deleteButton = (Button) deletePaletteDialog
				.findViewById(R.id.btnDeletePalette);
		deleteButton.setOnClickListener(new DeleteColoringListener(this,
				deletePaletteDialog));
		Button dismissButton = (Button) deletePaletteDialog
				.findViewById(R.id.btnDismiss);
		dismissButton.setOnClickListener(new DismissDialogListener(this,
				deletePaletteDialog));
		deletePaletteDialog.show();
	}

}
