/*
 * Click handler that opens a chooser for a mailto message to the fixed support address;
 * ACTION_SENDTO limits the choices to mail apps, and the subject comes from the support_message
 * string.
 */
package com.solvara.coloringbook;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SendFeedbackEmailListener
  implements View.OnClickListener
{
  private SettingsActivity activity;
  
  SendFeedbackEmailListener(SettingsActivity act) {
	  this.activity = act;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@app.example", null));
    
    intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources().getString(R.string.support_message));
    this.activity.startActivity(Intent.createChooser(intent, "Send Email"));
  }
}
