/*
 * Click handler that ends the settings activity it holds by calling finish when the view is
 * tapped.
 */
package com.solvara.coloringbook;

import android.view.View;

final class FinishSettingsListener
  implements View.OnClickListener
{
  private SettingsActivity activity;
  
  FinishSettingsListener(SettingsActivity act)
  {
	this.activity = act;
  }
  
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
