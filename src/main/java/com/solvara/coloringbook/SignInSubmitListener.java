/*
 * Submit handler that clears submitting, sets SignInActivity.state to 3, starts a SignInTask with
 * the typed email and two empty strings, and then dismisses the dialog.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class SignInSubmitListener
  implements View.OnClickListener
{
  private SignInActivity activity;
  private final EditText emailField;
  private final Dialog dialog;
  
  SignInSubmitListener(SignInActivity act, EditText emailField, Dialog dialog)
  {
	  this.activity = act;
    this.emailField = emailField;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
	  this.activity.submitting = false;
	  SignInActivity.state = 3;
    new SignInTask(this.activity).execute(this.emailField.getText().toString(), "", "");
    this.dialog.dismiss();
  }
}
