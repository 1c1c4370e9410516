/*
 * Hide handler that works only while the painting view exists and is open. It commits painting
 * changes, shows the tool panel and sets up the thumbnail grid. It then shows the thumbnails and
 * guide, sets the coloring view's intercept flag to false and slides the bottom menu left.
 */
package com.solvara.coloringbook;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

final class PanelHideClickListener implements View.OnClickListener {
  /**
   * Package-visible so PanelHideAnimationListener can pass the activity to setMenuSlidOut.
   */
  ColoringActivity activity;

  PanelHideClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.m_cPaintingView != null && activity.m_cPaintingView.isOpen()) {
      activity.m_cPaintingView.applyChanges();
      activity.showToolPanel();
      ColoringActivity.initThumbnailGrid(activity);

      if (activity.thumbnailContainer != null) {
        activity.thumbnailContainer.setVisibility(View.VISIBLE);
      }

      activity.m_layoutGuide.setVisibility(View.VISIBLE);
      // With the flag false, ColoringView intercepts every touch, so its children stop receiving
      // touches while the panel is shown.
      activity.m_viewColor.setInterceptEnabled(false);

      // The target is the absolute X position -panel_width. Example: with a 300 px dimension, the
      // menu animates to X = -300.
      PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.X, -activity.getResources().getDimension(R.dimen.panel_width));
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(activity.mVisibleBottomMenu, holder);

      animator.addListener(new PanelHideAnimationListener(this));
      animator.start();
    }
  }
}
