package com.solvara.coloringbook;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.solvara.coloringbook.config.AppState;

/**
 * Deletes the palette on the owner's current page from memory and from stored preferences, then
 * closes the dialog.
 */
final class DeleteColoringListener implements View.OnClickListener {
    private final Dialog dialog;
    private HelpDialogListener holder;

    DeleteColoringListener(HelpDialogListener listener, Dialog dialog) {
        holder = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int deletePosition = holder.owner.palettePosition;
        Context context = holder.owner.context;
        // Removed from memory even when no stored key exists for this position.
        AppState.paletteHistory.remove(deletePosition);
        SharedPreferences sharedPreferences = context.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE);

        String key = sharedPreferences.getString("COLORING_KEYS", "");
        // Saved palettes follow the stored keys in order, so position p holds the p-th key.
        String[] storedKeys = key.replace("[", "").split("]");
        String storedKey = deletePosition > 0 && deletePosition <= storedKeys.length ? storedKeys[deletePosition - 1] : "";

        // Keys are stored in brackets, so "[1]" never matches inside "[11]".
        if(key.contains("[" + storedKey + "]")) {
            key = key.replace("[" + storedKey + "]", "");

            sharedPreferences.edit().putString("COLORING_KEYS", key).commit();

            // Drop the twelve stored color values of the deleted entry
            for(int j = 0; j < 12; ++j) {
                String valueKey = storedKey + "_" + j;
                sharedPreferences.edit().remove(valueKey).commit();
            }
        }

        holder.owner.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
