/*
 * Click handler that clears the sign-in activity's submitting flag and dismisses its dialog,
 * leaving the activity itself open.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener
  implements View.OnClickListener
{
  private SignInActivity activity;
  private final Dialog dialog;
  
  DialogCancelListener(SignInActivity act, Dialog dialog)
  {
	  this.activity = act;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    this.activity.submitting = false;
    this.dialog.dismiss();
  }
}
