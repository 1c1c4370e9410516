/*
 * Commits painting changes if the view exists, then opens WorkbookActivity. This activity stays on
 * the back stack, so Back returns to it.
 */
package com.solvara.coloringbook;

import android.content.Intent;
import android.view.View;

final class WorkbookClickListener implements View.OnClickListener {
  private ColoringActivity activity;

  WorkbookClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.m_cPaintingView != null) {
      activity.m_cPaintingView.applyChanges();
    }

    Intent intent = new Intent();
    intent.setClass(activity, WorkbookActivity.class);
    activity.startActivity(intent);
  }
}
