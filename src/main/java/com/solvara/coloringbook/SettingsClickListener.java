/*
 * Commits painting changes if the view exists, then opens SettingsActivity. This activity is not
 * finished, so Back returns to it.
 */
package com.solvara.coloringbook;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
  private ColoringActivity activity;

  SettingsClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.m_cPaintingView != null) {
      activity.m_cPaintingView.applyChanges();
    }

    Intent intent = new Intent();
    intent.setClass(activity, SettingsActivity.class);
    activity.startActivity(intent);
  }
}
