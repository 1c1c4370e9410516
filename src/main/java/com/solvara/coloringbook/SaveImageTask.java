/*
 * pendingRefresh stays true from the start of the save until the dialog step ends, and while it is
 * set the bucket, pen, sticker and canvas-touch listeners ignore input. The canvas location and
 * size are cached in the same static fields AddStickerListener uses, so whichever runs first does
 * the measuring. The background step writes the area through AppUtils.saveViewArea, and
 * onPostExecute then shows the dialog and clears the flag.
 */
package com.solvara.coloringbook;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Button;

import com.solvara.coloringbook.config.AppState;

/**
 * Saves defaultFrame within the cached canvas bounds to the workbook path, then shows a
 * confirmation dialog.
 */
final class SaveImageTask extends AsyncTask {
    private ColoringActivity activity;

    SaveImageTask(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Set at the start of the work so tool clicks are blocked for the whole save.
        activity.pendingRefresh = true;

        if (ColoringActivity.canvasScreenX < 0 || ColoringActivity.canvasScreenY < 0) {
            int[] position = new int[2];
            activity.m_layoutCanvas.getLocationOnScreen(position);

            ColoringActivity.canvasScreenX = position[0];
            ColoringActivity.canvasScreenY = position[1];
        }

        if (ColoringActivity.canvasWidth < 0 || ColoringActivity.canvasHeight < 0) {
            ColoringActivity.canvasWidth = activity.m_layoutCanvas.getWidth();
            ColoringActivity.canvasHeight = activity.m_layoutCanvas.getHeight();
        }

        // The area saved is the canvas rectangle, given as screen x, y, width and height.
        AppUtils.saveViewArea(activity.defaultFrame, AppState.getWorkBookPath(),
                ColoringActivity.canvasScreenX, ColoringActivity.canvasScreenY,
                ColoringActivity.canvasWidth, ColoringActivity.canvasHeight);

        return null;
    }

    @Override
    protected final void onPostExecute(Object unused) {
        super.onPostExecute(unused);

        try {
            Dialog dialog = new Dialog(activity, R.style.ToolDialog);
            dialog.setContentView(R.layout.dialog_saved);
            ((Button) dialog.findViewById(R.id.dialog_ok_button))
                    .setOnClickListener(new CloseDialogListener(this, dialog));

            // The dialog is not shown on a finishing or destroyed activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }

        } catch (OutOfMemoryError error) {
            System.gc();
            System.runFinalization();
        } catch (Exception exception) {

        }

        // Reached even if the dialog fails, since both catch blocks swallow the error.
        activity.pendingRefresh = false;
    }
}
