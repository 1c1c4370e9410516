package com.solvara.coloringbook;

import android.view.View;

/**
 * Shows the pen guide only when a controller exists and is disconnected; otherwise the click does
 * nothing.
 */
final class ToggleOverlayListener implements View.OnClickListener {
    private ColoringActivity activity;

    ToggleOverlayListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (ColoringActivity.bluetoothController != null
                && !ColoringActivity.bluetoothController.isConnected()) {
            ColoringActivity.showGuide(activity, true);
        }
    }
}
