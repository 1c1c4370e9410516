/*
 * Click handler that only dismisses the dialog it was built with; the owner passed to the
 * constructor is not stored.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  
  DialogDismissListener(OpenDialogClickListener owner, Dialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
