/*
 * Click handler that opens the app's store page through a market: URI. If no activity can handle
 * that URI, it opens the web store address from AppState followed by the package name.
 */
package com.solvara.coloringbook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solvara.coloringbook.config.AppState;

final class OpenMarketListener
  implements View.OnClickListener
{
  private SettingsActivity activity;
  
  OpenMarketListener(SettingsActivity act) {
	  this.activity = act;
  }
  
  public final void onClick(View view)
  {
    Uri uri = Uri.parse("market://details?id=" + activity.self.getPackageName());
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    
    try
    {
      activity.startActivity(intent);
      
      // Returning here skips the web fallback once the market link has opened.
      return;
    }
    catch (ActivityNotFoundException e)
    {
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.getStoreUrl() + activity.self.getPackageName())));
    }
  }
}
