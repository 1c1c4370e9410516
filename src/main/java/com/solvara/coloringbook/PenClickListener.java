package com.solvara.coloringbook;

import android.view.View;

final class PenClickListener implements View.OnClickListener {
    private ColoringActivity activity;

    PenClickListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only the sticker tool is switched back to the pen. Any other tool stays selected.
        if (activity.currentTool == Tool.STICKER) {
            ColoringActivity.setTool(activity, Tool.PEN);
        }

        // Every click redraws, applies changes and then starts a new save task, in that order.
        activity.canvasContainer.invalidate();
        activity.drawingTool.applyChanges();

        SaveImageTask saveImageTask = new SaveImageTask(activity);
        saveImageTask.execute();
    }
}
