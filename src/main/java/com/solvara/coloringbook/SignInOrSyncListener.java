package com.solvara.coloringbook;

import android.content.Intent;
import android.view.View;

import com.solvara.coloringbook.config.Constants;

final class SignInOrSyncListener
  implements View.OnClickListener
{
  private SettingsActivity activity;
  
  SignInOrSyncListener(SettingsActivity act) {
	  this.activity = act;
  }
  
  /**
   * If AppUtils.isNetworkAvailable passes, a non-empty signInToken starts a sign-out, which later
   * clears it, and an empty one opens SignInActivity. If AppUtils.isNetworkAvailable fails, the
   * default dialog is shown.
   */
  public final void onClick(View view)
  {
    if (AppUtils.isNetworkAvailable(this.activity.self)) {
      
    	if (Constants.signInToken.length() > 0) {
      	new SignOutTask(this.activity).execute(Constants.signInToken);
        return;
      }
      
      Intent intent = new Intent();
      intent.setClass(this.activity, SignInActivity.class);
      intent.putExtra("INTENT_FROMSETTINGS", true);
      this.activity.startActivity(intent);
      return;
    }
    this.activity.showDefaultDialog();
  }
}
