/*
 * Opens the item screen for one workbook file by passing its path as the "path" extra.
 */
package com.solvara.coloringbook;

import android.content.Intent;
import android.view.View;

final class OpenWorkbookListener implements View.OnClickListener {

	private final String path;
	private WorkbookAdapter adapter;

	OpenWorkbookListener(WorkbookAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View clickedView) {
		Intent intent = new Intent(adapter.context,
				WorkbookItemActivity.class);
		intent.putExtra("path", path);
		// REORDER_TO_FRONT brings an existing item screen forward instead of stacking a second
		// one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		adapter.context.startActivity(intent);
	}
}
