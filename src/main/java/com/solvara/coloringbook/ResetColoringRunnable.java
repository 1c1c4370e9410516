package com.solvara.coloringbook;

/**
 * Returns the coloring screen's menus to their idle state. Each field is null-checked because any
 * of them may be unset.
 */
final class ResetColoringRunnable implements Runnable {

	private ColoringActivity activity;

	ResetColoringRunnable(ColoringActivity coloringActivity) {
		this.activity = coloringActivity;
	}
	
	public final void run() {
		ColoringActivity.access$5900(activity, false);
	      // The connection check runs only when a drawing is loaded.
	      if (ColoringActivity.currentDrawing != null) {
	        final ConnectionCheckTask task = new ConnectionCheckTask(activity);
	        Void[] localVoid = new Void[0];
	        task.execute(localVoid);
	      }
	      
	      if (activity.hideTimer != null) {
	        activity.hideTimer.cancel();
	        activity.hideTimer = null;
	      }
	      
	      if ((activity.halfCirclePanel != null) && (ColoringActivity.currentDrawing != null)) {
	        ColoringActivity.access$6200(activity, false);
	        ColoringActivity.access$6500(activity, false);
	      }
	      
	      if (activity.menuArrowLeft != null) {
	        activity.menuArrowLeft.setImageResource(R.drawable.menu_arrow_left);
	      }
	      
	      if (activity.halfCircleMenu != null) {
	        // Index -1 leaves no entry of the half-circle menu selected.
	        activity.halfCircleMenu.setSelectedIndex(-1);
	      }
	}
}
