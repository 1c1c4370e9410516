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
  
  /**
   * Sends the typed email to SignInTask, then dismisses the dialog.
   */
  public final void onClick(View view)
  {
	  this.activity.submitting = false;
	  SignInActivity.state = 3;
    SignInTask signInTask = new SignInTask(this.activity);
    // SignInTask receives three strings; only the first, the email, is filled here.
    String[] arrayOfString = new String[3];
    arrayOfString[0] = this.emailField.getText().toString();
    arrayOfString[1] = "";
    arrayOfString[2] = "";
    
    signInTask.execute(arrayOfString);
    this.dialog.dismiss();
  }
}
