/*
 * Handles taps on artwork list entries only while m_layoutGuide is visible. It logs an analytics
 * event for the position and, for any position but 0, reads the artwork bitmap from assets and
 * hands it to LoadImageTask.
 */
package com.solvara.coloringbook;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solvara.coloringbook.config.AppState;

final class ArtworkItemClickListener implements AdapterView.OnItemClickListener {
    private ColoringActivity activity;

    ArtworkItemClickListener(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        if (activity.m_layoutGuide.getVisibility() == View.VISIBLE) {
            // The event has category "ArtWorks", action "Click" and the position as its label.
            EasyTracker.getInstance(activity.m_CurrentActivity).send(MapBuilder.createEvent("ArtWorks",
                    "Click", String.valueOf(position), null).build());

            // Position 0 loads nothing. Other positions reset the fill tolerance and hand
            // artFiles[position] to LoadImageTask.
            if (position != 0) {
                AppState.fillTolerance = 0;
                activity.imageFromGallery = true;

                // The list position indexes artFiles directly, so artFiles needs an entry for
                // every tappable position.
                Bitmap bitmap = ColoringActivity.readAssetBitmap(activity, AppState.artFiles[position]);

                try {
                    // If starting the task throws, the tap has no further effect.
                    new LoadImageTask(activity).execute(new Bitmap[] { bitmap });
                } catch (Exception exception) {

                }

            }
        }
    }
}
