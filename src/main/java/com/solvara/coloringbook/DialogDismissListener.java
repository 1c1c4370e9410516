package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was built with. Only the dialog is kept.
 */
final class DialogDismissListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  
  DialogDismissListener(OpenDialogClickListener paramOpenDialogClickListener, Dialog paramDialog)
  {
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
