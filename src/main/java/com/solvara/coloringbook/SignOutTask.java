/*
 * Background sign-out for the settings screen: AppUtils.signOut runs off the UI thread and
 * onPostExecute reads its String result. A result containing ECONNRESET shows the no-network
 * message and keeps the stored account. Any other result resets the account button label and
 * empties the saved email, password and token, both in shared preferences and in Constants.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.solvara.coloringbook.config.Constants;

final class SignOutTask
  extends AsyncTask
{
  private SettingsActivity activity;
  
  SignOutTask(SettingsActivity act)
  {
	  this.activity = act;
  }
  
  /**
   * Runs AppUtils.signOut() on the background thread. Its String result goes to onPostExecute.
   */
  protected final Object doInBackground(Object... params)
  {
      return AppUtils.signOut();
  }
  
  protected final void onPostExecute(Object result)
  { 
	String str = (String)result;
	  
    super.onPostExecute(str);
    
    if (str.contains("ECONNRESET")) {
    	activity.showMessageDialog(activity.getResources().getString(R.string.no_network), "");
        return;
    }
      
    this.activity.accountButton.setLabelText(R.string.settings_button3_text);
    SharedPreferences.Editor editor = activity.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE).edit();
    editor.putString("USEREMAIL_KEYS", "");
    editor.putString("USEREPWD_KEYS", "");
    editor.putString("SIGNINTOKEN_KEYS", "");
    // commit writes the emptied values synchronously before the in-memory Constants fields are
    // cleared.
    editor.commit();
    Constants.signInToken = "";
    Constants.userEmail = "";
    Constants.userPassword = "";
  }
}
