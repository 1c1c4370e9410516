/*
 * Moves m_scrollViewFlipper back one child with slide-right animations. They are set before
 * showPrevious, which otherwise would use the slide-left ones left by NextFlipperListener.
 */
package com.solvara.coloringbook;

import android.view.View;

final class PreviousFlipperListener implements View.OnClickListener {
    private ColoringActivity activity;

    PreviousFlipperListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.m_scrollViewFlipper != null) {
            activity.m_scrollViewFlipper.setOutAnimation(activity.m_CurrentActivity, R.anim.slide_right_out);
            activity.m_scrollViewFlipper.setInAnimation(activity.m_CurrentActivity, R.anim.slide_right_in);
            activity.m_scrollViewFlipper.showPrevious();
        }
    }
}
