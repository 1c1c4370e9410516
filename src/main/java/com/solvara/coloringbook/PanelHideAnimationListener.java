/*
 * Animator listener for the hide animation. Only the end callback acts, setting the activity's
 * slid-out flag to true through ColoringActivity.setMenuSlidOut. The start, repeat and cancel
 * callbacks do nothing.
 */
package com.solvara.coloringbook;

import android.animation.Animator;

final class PanelHideAnimationListener implements Animator.AnimatorListener {
  private PanelHideClickListener owner;

  PanelHideAnimationListener(PanelHideClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    ColoringActivity.setMenuSlidOut(owner.activity, true);
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
  }

  @Override
  public final void onAnimationStart(Animator animation) {
  }
}
