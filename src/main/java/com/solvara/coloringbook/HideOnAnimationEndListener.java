/*
 * Animator listener that hides the guide-hint view once its animation ends; it reaches that view
 * through the activity held by its DiscoveryStartRunnable host, and the start, repeat and cancel
 * callbacks do nothing.
 */
package com.solvara.coloringbook;

import android.animation.Animator;
import android.view.View;

final class HideOnAnimationEndListener
  implements Animator.AnimatorListener
{
  private DiscoveryStartRunnable host;
  
  HideOnAnimationEndListener(DiscoveryStartRunnable host)
  {
    this.host = host;
  }
  
  public final void onAnimationCancel(Animator animation) {}
  
  public final void onAnimationEnd(Animator animation)
  {
    // Gone rather than invisible, so the overlay also stops taking layout space.
    this.host.activity.m_layoutGuideHint.setVisibility(View.GONE);
  }
  
  public final void onAnimationRepeat(Animator animation) {}
  
  public final void onAnimationStart(Animator animation) {}
}
