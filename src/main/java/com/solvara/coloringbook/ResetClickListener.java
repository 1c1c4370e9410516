package com.solvara.coloringbook;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
  private ColoringActivity activity;

  ResetClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // m_cPaintingView must be non-null here, or this throws NullPointerException.
    activity.m_cPaintingView.clearCanvas();
  }
}
