/*
 * Click handler that shows the help popup as a full-screen dialog without a title bar, closed by
 * its own close button, and only while the settings activity is alive.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

final class ShowHelpDialogListener implements View.OnClickListener{

	private SettingsActivity activity; 
	
	ShowHelpDialogListener(SettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public final void onClick(View view) {
		try
	    {
	      final Dialog dialog = new Dialog(this.activity, android.R.style.Theme_NoTitleBar_Fullscreen);
	      dialog.setContentView(R.layout.activity_popup);	      
	      
	      Button okButton = (Button)dialog.findViewById(R.id.activity_popup_close);
	      okButton.setOnClickListener(new PopupDismissListener(this, dialog));
	  
	      if(!activity.isFinishing() && !activity.isDestroyed())
	    	  dialog.show();
	    }
	    catch (OutOfMemoryError error)
	    {
	      // Running out of memory while inflating the popup triggers a collection and
	      // finalization; other exceptions are dropped.
	      System.gc();
	      System.runFinalization();
	    }
	    catch (Exception e) {}
	}

}
