/*
 * Moves m_scrollViewFlipper to its next child with slide-left animations, which are set before
 * showNext. A null flipper makes the click do nothing.
 */
package com.solvara.coloringbook;

import android.view.View;

final class NextFlipperListener implements View.OnClickListener {
    private ColoringActivity activity;

    NextFlipperListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.m_scrollViewFlipper != null) {
            activity.m_scrollViewFlipper.setInAnimation(activity.m_CurrentActivity, R.anim.slide_left_in);
            activity.m_scrollViewFlipper.setOutAnimation(activity.m_CurrentActivity, R.anim.slide_left_out);
            activity.m_scrollViewFlipper.showNext();
        }
    }
}
