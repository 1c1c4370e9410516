/*
 * Opens a confirm/cancel dialog, but only while the thumbnail container is gone and the guide
 * layout is visible. Confirm is wired to DialogConfirmClickListener and cancel to
 * DialogCancelClickListener, both given this listener and the same dialog.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class DialogOpenClickListener implements View.OnClickListener {
  /**
   * Package-visible so DialogConfirmClickListener can reach the activity through its owner
   * reference.
   */
  final ColoringActivity activity;

  DialogOpenClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // If either view is in any other state, the click does nothing.
    if (activity.thumbnailContainer.getVisibility() == View.GONE && activity.m_layoutGuide.getVisibility() == View.VISIBLE) {

      try {
        final Dialog dialog = new Dialog(activity.m_CurrentActivity, R.style.DeleteDialogStyle);
        dialog.setContentView(R.layout.dialog_layout);
        Button okButton = (Button) dialog.findViewById(R.id.btn_open_ok);
        okButton.setOnClickListener(new DialogConfirmClickListener(this, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_open_cancel);
        cancelButton.setOnClickListener(new DialogCancelClickListener(this, dialog));

        // Showing a dialog on a finishing or destroyed activity has no valid window, so the dialog
        // is built but left unshown.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          dialog.show();
        }

      } catch (OutOfMemoryError e) {
        System.gc();
        System.runFinalization();

      } catch (Exception e) {
      }
    }
  }
}
