/*
 * Show handler with no guard on the painting view. It shows the sticker bar, builds the color list
 * and hides the thumbnails. It shows the guide and horizontal color layouts, sets the intercept
 * flag to false and slides the bottom menu right.
 */
package com.solvara.coloringbook;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

final class PanelShowClickListener implements View.OnClickListener {
  ColoringActivity activity;

  PanelShowClickListener(ColoringActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.showStickerBar();
    ColoringActivity.initColorList(activity);

    if (activity.thumbnailContainer != null) {
      activity.thumbnailContainer.setVisibility(View.GONE);
    }

    activity.m_layoutGuide.setVisibility(View.VISIBLE);
    activity.m_layoutHorizontalColor.setVisibility(View.VISIBLE);
    activity.m_viewColor.setInterceptEnabled(false);

    // The absolute target is +panel_width, the mirror of the hide handler's negative target.
    PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.X, activity.getResources().getDimension(R.dimen.panel_width));
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(activity.mVisibleBottomMenu, holder);
    animator.addListener(new PanelShowAnimationListener(this));
    animator.start();
  }
}
