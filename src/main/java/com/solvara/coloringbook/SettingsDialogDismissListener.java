/*
 * Click handler that only dismisses the dialog it was built with; the settings activity passed in
 * is not stored.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class SettingsDialogDismissListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  
  SettingsDialogDismissListener(SettingsActivity owner, Dialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
