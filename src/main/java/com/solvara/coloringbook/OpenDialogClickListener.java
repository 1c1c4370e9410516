/*
 * Click handler that builds the support dialog in the custom dialog style, wires its OK button to
 * dismiss it, and shows it only while the settings activity is alive.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class OpenDialogClickListener
  implements View.OnClickListener
{
  private SettingsActivity activity;
  
  OpenDialogClickListener(SettingsActivity act) {
	  this.activity = act;
  }
  
  public final void onClick(View view)
  {
    try
    {
      final Dialog dialog = new Dialog(this.activity, R.style.custom_dialog);
      dialog.setContentView(R.layout.dialog_support);
     
      Button okButton = (Button)dialog.findViewById(R.id.support_ok);
      okButton.setOnClickListener(new DialogDismissListener(this, dialog));
      
      // A dialog needs a live activity window, so nothing is shown while the activity is finishing
      // or destroyed.
      if(  !activity.isFinishing() && !activity.isDestroyed() )
    	  dialog.show();
    }
    catch (OutOfMemoryError error)
    {
      // Running out of memory while building the dialog triggers a collection and finalization;
      // other exceptions are dropped.
      System.gc();
      System.runFinalization();
    }
    catch (Exception e) {}
  }
}
