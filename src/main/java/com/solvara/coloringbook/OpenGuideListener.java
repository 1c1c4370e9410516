/*
 * Click handler that opens Guild1Activity from the settings activity through an explicit intent
 * built from the two classes.
 */
package com.solvara.coloringbook;

import android.content.Intent;
import android.view.View;

final class OpenGuideListener
  implements View.OnClickListener
{
  private SettingsActivity activity;
  
  OpenGuideListener(SettingsActivity act) {
	  this.activity = act;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, Guild1Activity.class);    
    this.activity.startActivity(intent);
  }
}
