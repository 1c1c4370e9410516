/*
 * Builds one ColorPickerView swatch per entry in AppState.paletteHistory and loads each swatch's
 * colors from ColoringStore by position. Every view it builds is stored in AppState.colorKeyMap
 * under its position, which is how ApplyPaletteListener finds swatches. The picker given to
 * setColorPicker becomes each swatch's listener, so it must be set before views are built.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.ColoringStore;
import com.solvara.coloringbook.halfcircle.CircleListView;

public final class ArtworkAdapter extends BaseAdapter implements ListAdapter {
    private Activity activity;
    private CircleListView colorPicker;

    public ArtworkAdapter(Activity activity) {
        this.activity = activity;
    }

    public final void setColorPicker(CircleListView colorPicker) {
        this.colorPicker = colorPicker;
    }

    @Override
    public final int getCount() {
        return AppState.paletteHistory.size();
    }

    @Override
    public final Object getItem(int position) {
        // Colors are loaded again on each call rather than taken from a built view.
        return ColoringStore.loadColors(position, activity);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call makes a new view and replaces the colorKeyMap
        // entry for that position.
        ColorPickerView pickerView = new ColorPickerView(activity);

        pickerView.setPaletteIndex(position);

        // Only the swatch at selectedPaletteIndex shows the overlay.
        if (position == AppState.selectedPaletteIndex) {
            pickerView.setOverlayVisible(true);
        } else {
            pickerView.setOverlayVisible(false);
        }

        pickerView.setColors(ColoringStore.loadColors(position, activity));
        // Positions past the end of selectedFlags default to true; with 3 flags, position 3 is
        // delete-enabled.
        pickerView.setDeleteEnabled(
                position <= AppState.selectedFlags.size() - 1
                        ? AppState.selectedFlags.get(position) : true);

        pickerView.setListener(colorPicker);
        pickerView.setPalettePosition(position);
        pickerView.setAdapter(this);

        AppState.colorKeyMap.put(position, pickerView);
        return pickerView;
    }
}
