/*
 * Closes the workbook screen when the view it is attached to is clicked, by finishing that
 * activity.
 */
package com.solvara.coloringbook;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private WorkbookActivity activity;

	CloseClickListener(WorkbookActivity workbookActivity) {
		this.activity = workbookActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
