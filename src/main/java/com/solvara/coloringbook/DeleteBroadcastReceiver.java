/*
 * Rebuilds the workbook pager when the delete action sent by ConfirmDeleteListener arrives, and
 * ignores any other action.
 */
package com.solvara.coloringbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeleteBroadcastReceiver extends BroadcastReceiver {

	private WorkbookActivity activity;

	DeleteBroadcastReceiver(WorkbookActivity workbookActivity) {
		this.activity = workbookActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if("ufro_delete_workbook".equals(intent.getAction()))
			activity.setupPager();
	}
}
