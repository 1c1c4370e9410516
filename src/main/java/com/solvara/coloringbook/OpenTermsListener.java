/*
 * Click listener for the settings screen: each click parses the terms_url string as a URI and
 * starts an ACTION_VIEW intent for it from that activity.
 */
package com.solvara.coloringbook;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenTermsListener
  implements View.OnClickListener
{
  private SettingsActivity activity;
  
  OpenTermsListener(SettingsActivity act) {
	  this.activity = act;
  }
  
  /**
   * Opens the terms page named by the terms_url string.
   */
  public final void onClick(View view)
  {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.terms_url))));
  }
}
