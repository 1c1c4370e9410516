package com.solvara.coloringbook;

import com.solvara.coloringbook.config.AppState;

/**
 * Stores the brush size globally, then hands the panel refresh to the UI thread.
 */
final class SetLevelRunnable implements Runnable {

	final ColoringActivity activity;
	private final int level;
	
	SetLevelRunnable(ColoringActivity coloringActivity, int level) {
		this.activity = coloringActivity;
		this.level = level;
	}
	
	public final void run() {
		AppState.selectedColorIndex = level;
	      if (activity.m_viewHalfCircleList != null) {
	        activity.runOnUiThread(new ProgressUpdater(this));
	      }
	}
}
