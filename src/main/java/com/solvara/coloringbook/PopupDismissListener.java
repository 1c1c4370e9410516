/*
 * Click handler that only dismisses the popup dialog it was built with; the owner passed in is not
 * stored.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class PopupDismissListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  
  PopupDismissListener(ShowHelpDialogListener owner, Dialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
