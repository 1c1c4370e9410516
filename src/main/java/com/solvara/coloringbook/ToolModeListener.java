package com.solvara.coloringbook;

import android.widget.RadioGroup;

/**
 * Maps the three radio buttons to small, medium and large brushes. Any other id leaves the brush
 * unchanged.
 */
final class ToolModeListener implements RadioGroup.OnCheckedChangeListener {
    private ColoringActivity activity;

    ToolModeListener(ColoringActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.modeRadioOne.getId()) {
            activity.drawingTool.setSmallBrush();
        } else if (checkedId == activity.modeRadioTwo.getId()) {
            activity.drawingTool.setMediumBrush();
        } else if (checkedId == activity.modeRadioThree.getId()) {
            activity.drawingTool.setLargeBrush();
        }
    }
}
