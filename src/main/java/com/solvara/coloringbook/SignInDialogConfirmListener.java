/*
 * Confirm handler that clears submitting, dismisses the dialog and finishes the sign-in activity.
 * Unless sign-in was opened from settings, it then starts ColoringActivity.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class SignInDialogConfirmListener
  implements View.OnClickListener
{
  private SignInActivity activity;
  private final Dialog dialog;
  
  SignInDialogConfirmListener(SignInActivity act, Dialog dialog)
  {
	  this.activity = act;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    this.activity.submitting = false;
    this.dialog.dismiss();
    this.activity.finish();
    if (!this.activity.fromSettings)
    {
      Intent intent = new Intent();
      intent.setClass(this.activity, ColoringActivity.class);
      this.activity.startActivity(intent);
    }
  }
}
