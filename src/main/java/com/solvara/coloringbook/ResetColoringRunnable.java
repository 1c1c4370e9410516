/*
 * Runnable that resets the coloring screen's connection state. It passes false to clearConnecting
 * and starts a ConnectionCheckTask when a bluetoothController exists. It cancels the battery
 * timer, passes false to both ready-clearing calls, and restores the left arrow icon and a
 * progress of -1; each view step is skipped while its view is null.
 */
package com.solvara.coloringbook;

final class ResetColoringRunnable implements Runnable {

	private ColoringActivity activity;

	ResetColoringRunnable(ColoringActivity coloringActivity) {
		this.activity = coloringActivity;
	}
	
	public final void run() {
		ColoringActivity.clearConnecting(activity, false);
	      if (ColoringActivity.bluetoothController != null) {
	        new ConnectionCheckTask(activity).execute();
	      }
	      
	      if (activity.batteryTimer != null) {
	        activity.batteryTimer.cancel();
	        // Nulling the field lets later null checks see that no timer is running.
	        activity.batteryTimer = null;
	      }
	      
	      if ((activity.m_viewHalfCircleList != null) && (ColoringActivity.bluetoothController != null)) {
	        ColoringActivity.clearSecondaryReady(activity, false);
	        ColoringActivity.clearPrimaryReady(activity, false);
	      }
	      
	      if (activity.m_imageviewArrowLeft != null) {
	        activity.m_imageviewArrowLeft.setImageResource(R.drawable.menu_arrow_left);
	      }
	      
	      if (activity.m_viewHalfCircleProgress != null) {
	        activity.m_viewHalfCircleProgress.setProgress(-1);
	      }
	}
}
