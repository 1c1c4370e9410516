package com.solvara.coloringbook;

import android.animation.Animator;

/**
 * Hides the host activity's overlay when its animation ends. Cancel, repeat and start are ignored.
 */
final class HideOnAnimationEndListener
  implements Animator.AnimatorListener
{
  private DiscoveryStartRunnable host;
  
  HideOnAnimationEndListener(DiscoveryStartRunnable paramDiscoveryStartRunnable)
  {
    this.host = paramDiscoveryStartRunnable;
  }
  
  public final void onAnimationCancel(Animator paramAnimator) {}
  
  public final void onAnimationEnd(Animator paramAnimator)
  {
    // 8 is View.GONE, so the overlay also stops taking layout space.
    this.host.activity.m_layoutGuideHint.setVisibility(8);
  }
  
  public final void onAnimationRepeat(Animator paramAnimator) {}
  
  public final void onAnimationStart(Animator paramAnimator) {}
}
