/*
 * Maps the checked radio button to a brush size: mode_radio1 small, mode_radio2 medium,
 * mode_radio3 large. Any other id leaves the brush unchanged, and the match is by view id, so the
 * three buttons need distinct ids.
 */
package com.solvara.coloringbook;

import android.widget.RadioGroup;

final class ToolModeListener implements RadioGroup.OnCheckedChangeListener {
    private ColoringActivity activity;

    ToolModeListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.mode_radio1.getId()) {
            activity.m_cPaintingView.setSmallBrush();
        } else if (checkedId == activity.mode_radio2.getId()) {
            activity.m_cPaintingView.setMediumBrush();
        } else if (checkedId == activity.mode_radio3.getId()) {
            activity.m_cPaintingView.setLargeBrush();
        }
    }
}
