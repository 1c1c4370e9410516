package com.solvara.coloringbook;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
  private ColoringActivity activity;

  ResetClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Clears canvas and stickers, as the confirm dialog of the press-and-release button does.
    ColoringActivity.resetDrawing(activity);
  }
}
