/*
 * Animator listener for the show animation. At the end it sets the slid-out flag to true, the same
 * value the hide listener passes. The other three callbacks do nothing.
 */
package com.solvara.coloringbook;

import android.animation.Animator;

final class PanelShowAnimationListener implements Animator.AnimatorListener {
    private PanelShowClickListener owner;

    PanelShowAnimationListener(PanelShowClickListener owner) {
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
