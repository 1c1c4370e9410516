/*
 * On click, calls the item activity's recycleBitmap and then finishes the activity, in that order,
 * so recycleBitmap runs before finishing starts.
 */
package com.solvara.coloringbook;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {

    private WorkbookItemActivity activity;

    DoneClickListener(WorkbookItemActivity workbookItemActivity) {
        this.activity = workbookItemActivity;
    }

    @Override
    public void onClick(View clickedView) {
        activity.recycleBitmap();
        activity.finish();
    }
}
