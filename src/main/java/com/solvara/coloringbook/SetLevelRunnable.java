/*
 * Runnable that stores its position as AppState.selectedColorIndex and, when the half-circle list
 * view exists, hands a ProgressUpdater to the UI thread.
 */
package com.solvara.coloringbook;

import com.solvara.coloringbook.config.AppState;

final class SetLevelRunnable implements Runnable {

	final ColoringActivity activity;
	private final int position;
	
	SetLevelRunnable(ColoringActivity coloringActivity, int position) {
		this.activity = coloringActivity;
		this.position = position;
	}
	
	public final void run() {
		AppState.selectedColorIndex = position;
	      if (activity.m_viewHalfCircleList != null) {
	        activity.runOnUiThread(new ProgressUpdater(this));
	      }
	}
}
