/*
 * Selects the eraser tool and tells the painting view, but only when no refresh is pending and the
 * static sticker-tool flag is off. Otherwise the click does nothing.
 */
package com.solvara.coloringbook;

import android.view.View;

final class EraserClickListener implements View.OnClickListener {
  private ColoringActivity activity;

  EraserClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (!activity.pendingRefresh && !ColoringActivity.m_bStickerTool) {
      ColoringActivity.selectTool(activity, ToolMode.ERASER);
      activity.m_cPaintingView.onEraserSelected();
    }
  }
}
