package com.solvara.coloringbook;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the help popup it was built with. Only the dialog is kept.
 */
final class PopupDismissListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  
  PopupDismissListener(ShowHelpDialogListener paramShowHelpDialogListener, Dialog paramDialog)
  {
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    dialog.dismiss();
  }
}
