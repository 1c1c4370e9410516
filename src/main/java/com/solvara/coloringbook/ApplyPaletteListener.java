/*
 * Applies a tapped palette swatch. Its colors become AppState.currentPalette, the first color is
 * selected, and the circular picker is refreshed. If a device is connected, the palette is sent to
 * it, and the selection overlay moves from the old swatch to this one. Swatch views are found
 * through AppState.colorKeyMap, which ArtworkAdapter fills by list position.
 */
package com.solvara.coloringbook;

import android.view.View;

import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.ColoringStore;

final class ApplyPaletteListener implements View.OnClickListener {
    private ColorPickerView swatch;

    ApplyPaletteListener(ColorPickerView swatch) {
        this.swatch = swatch;
    }

    @Override
    public final void onClick(View view) {
        // clone gives a separate array, so later edits to currentPalette leave the swatch's own
        // colors unchanged.
        AppState.currentPalette = swatch.colors.clone();
        AppState.selectedColorIndex = 0;

        // With selectedColorIndex reset to 0, the selection takes the palette's first color.
        ColoringStore.selectedColor = AppState.currentPalette[AppState.selectedColorIndex];

        // With no picker listener set, the picker refresh is skipped and the rest still runs.
        if (swatch.listener != null) {
            swatch.listener.refreshColors();
            swatch.listener.jumpToPosition(AppState.selectedColorIndex);
            swatch.listener.invalidate();
        }

        if (AppState.connection != null && AppState.characteristic != null
                && AppState.connection.isConnected()) {
            // Send the palette to the device in four packets of three colors each
            for (int i = 0; i < 4; ++i) {
                // Device slots are 1-based and palette entries 0-based: packet i = 1 sends slots
                // 4, 5, 6 with palette colors 3, 4, 5, so the palette needs at least 12 entries.
                int[] indexes = {i * 3 + 1, i * 3 + 2, i * 3 + 3};
                int[] values = {AppState.currentPalette[i * 3],
                        AppState.currentPalette[i * 3 + 1],
                        AppState.currentPalette[i * 3 + 2]};

                byte[] data = ColoringStore.encodeColors(indexes, values);
                AppState.connection.writeCharacteristic(AppState.characteristic, data);
                // The packet starting at slot 1 is only written; the packets starting at slots 4,
                // 7 and 10 are also added to pendingQueue.
                if (indexes[0] > 1) {
                    AppState.pendingQueue.add(data);
                }
            }
        }

        // The old overlay must be hidden before selectedPaletteIndex changes, or the new swatch's
        // overlay would be cleared instead.
        AppState.colorKeyMap.get(AppState.selectedPaletteIndex).setOverlayVisible(false);
        AppState.colorKeyMap.get(AppState.selectedPaletteIndex).postInvalidate();

        // paletteIndex was set by ArtworkAdapter from the swatch's list position.
        AppState.selectedPaletteIndex = swatch.paletteIndex;

        AppState.colorKeyMap.get(AppState.selectedPaletteIndex).setOverlayVisible(true);
        AppState.colorKeyMap.get(AppState.selectedPaletteIndex).postInvalidate();

        ((View)AppState.colorKeyMap.get(AppState.selectedPaletteIndex).getParent()).postInvalidate();

        // Rebuilding the swatch views makes each one re-read selectedPaletteIndex for its overlay
        // state.
        swatch.adapter.notifyDataSetChanged();
    }
}
