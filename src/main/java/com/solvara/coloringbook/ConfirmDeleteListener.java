/*
 * Handles the confirm button of the delete dialog: it drops the chosen item from the adapter's
 * list, broadcasts the delete action that DeleteBroadcastReceiver listens for, hands the file's
 * path to DeleteFileTask, refreshes the list and closes the dialog.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.io.File;

final class ConfirmDeleteListener implements View.OnClickListener {

	private final Dialog dialog;
	private final int position;
	private WorkbookAdapter adapter;

	ConfirmDeleteListener(WorkbookAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View clickedView) {
		// The path is read before the removal because afterwards the same index would point at the
		// next item.
		File deletedFile = ((FileHolder) adapter.items.get(position)).getFile();
		String deletedPath = deletedFile.getAbsolutePath();
		adapter.items.remove(position);
		Intent intent = new Intent();
		intent.setAction("ufro_delete_workbook");
		adapter.context.sendBroadcast(intent);

		new DeleteFileTask(adapter).execute(deletedPath);
		adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
