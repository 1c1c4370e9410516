/*
 * Exit handler that dismisses the dialog, finishes the activity and then ends the whole process
 * with System.exit(0). Nothing runs after that call.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class ExitDialogClickListener implements View.OnClickListener {
  private ColoringActivity activity;
  private final Dialog dialog;

  ExitDialogClickListener(ColoringActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    activity.finish();
    System.exit(0);
  }
}
