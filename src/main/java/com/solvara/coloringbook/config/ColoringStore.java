/*
 * Saves and restores user color palettes in a private SharedPreferences file, keyed by palette
 * number. saveColors adds the number to a bracketed key list and stores each color under
 * number_slot. It then appends one copy of the palette to both AppState lists. loadColors fills
 * those lists from preferences only while savedPalettes is empty, then returns a history entry by
 * position. encodeColors packs id and RGB sets into bytes, four per entry.
 */
package com.solvara.coloringbook.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class ColoringStore {
    public static int selectedColor;

    public ColoringStore() {
    }

    public static void saveColors(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE);
        String keys = prefs.getString("COLORING_KEYS", "");
        keys.replace("[", "");
        // The new palette's key is the history size before the add below, or the next number not
        // yet stored. History already holds the default palette at 0, so the first save gets key 1.
        int paletteIndex = AppState.paletteHistory.size();
        // Skips numbers the list already holds; for example, history size 3 with stored keys
        // [3][4] gives 5.
        while(keys.contains("[" + paletteIndex + "]")) {
            ++paletteIndex;
        }
        StringBuilder keysBuilder = (new StringBuilder(String.valueOf(keys)));
        keys = keysBuilder.append("[").append(paletteIndex).append("]").toString();
        // commit writes synchronously, so the key list is stored before any of its colors.
        prefs.edit().putString("COLORING_KEYS", keys).commit();

        int colorIndex = 0;
        while(colorIndex < AppState.currentPalette.length) {
            int[] palette = AppState.currentPalette;
            StringBuilder keyBuilder = (new StringBuilder(String.valueOf(paletteIndex)));
            String colorKey = keyBuilder.append("_").append(colorIndex).toString();
            // Each slot is committed on its own; palette 2 slot 0 is stored under key 2_0.
            prefs.edit().putInt(colorKey, palette[colorIndex]).commit();
            ++colorIndex;
        }

        // One clone is shared by both lists, so later edits to currentPalette leave the saved
        // palette unchanged.
        int[] savedPalette = AppState.currentPalette.clone();
        AppState.savedPalettes.add(savedPalette);
        AppState.paletteHistory.add(savedPalette);
    }

    private static byte[] hexToBytes(String str) {
        // Two hex digits make one byte; an odd last digit is dropped by the integer division, and
        // a non-hex pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        int i = 0;
        while (i < bytes.length) {
            int i2 = i * 2;
            // The cast wraps values 128 to 255 to negative bytes; for example, ff becomes -1.
            bytes[i] = (byte)Integer.parseInt(str.substring(i2, i2+2), 16);
            i++;
        }
        return bytes;
    }

    /**
     * ids and colors are read in parallel, so colors must be at least as long as ids or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] encodeColors(int[] ids, int[] colors) {
        int index = 0;
        String hex = "";

        while(index < ids.length) {
            int id = ids[index];
            int color = colors[index];
            String idHex = Integer.toHexString(id);
            String redHex = Integer.toHexString(Color.red(color));
            String greenHex = Integer.toHexString(Color.green(color));
            String blueHex = Integer.toHexString(Color.blue(color));
            // Pads single digits, for example id 5 to 05 and red 10 to 0a; an entry stays four
            // bytes only while the id is within 0 to 255.
            if(idHex.length() < 2) {
                idHex = new StringBuilder("0").append(idHex).toString(); }
            if(redHex.length() < 2) {
                redHex = new StringBuilder("0").append(redHex).toString(); }
            if(greenHex.length() < 2) {
                greenHex = new StringBuilder("0").append(greenHex).toString(); }
            if(blueHex.length() < 2) {
                blueHex = new StringBuilder("0").append(blueHex).toString(); }

            StringBuilder entryBuilder = new StringBuilder(String.valueOf(idHex));
            // Example: id 1 with red 255, green 0 and blue 16 becomes 01ff0010, which decodes to
            // the bytes 1, -1, 0, 16.
            String entry = new StringBuilder(String.valueOf(entryBuilder.append(redHex).toString())).append(greenHex).append(blueHex).toString();
            hex = new StringBuilder(String.valueOf(hex)).append(entry).toString();

            ++index;
        }

        return hexToBytes(hex);
    }

    public static int[] loadColors(int index, Activity activity) {
        int[] palette;

        // Preferences are read only while savedPalettes is empty; after one load or a save, later
        // calls use the in-memory lists.
        if(AppState.savedPalettes.size() == 0) {
            SharedPreferences prefs = activity.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE);
            String keys = prefs.getString("COLORING_KEYS", "");
            keys = keys.replace("[", "");
            // With the opening brackets stripped, [1][2] becomes 1]2] and splits into 1 and 2.
            String[] paletteKeys = keys.split("]");
            if(keys != "") {
                int keyIndex = 0;

                while (keyIndex < paletteKeys.length) {
                    palette = new int[12];
                    int colorIndex = 0;
                    while (colorIndex < 12) {
                        String colorKey = new StringBuilder(String.valueOf(paletteKeys[keyIndex])).append("_").append(colorIndex).toString();
                        // A slot with no stored value reads as 0.
                        int color = prefs.getInt(colorKey, 0);
                        palette[colorIndex] = color;

                        ++colorIndex;
                    }

                    AppState.savedPalettes.add(palette);
                    AppState.paletteHistory.add(palette);
                    AppState.selectedFlags.add(Boolean.valueOf(true));
                    ++keyIndex; }
            }
        }

        // index is a position in paletteHistory, not a stored key; 0 is the default palette, and
        // an index at or past the size throws IndexOutOfBoundsException.
        palette = (int[]) AppState.paletteHistory.get(index);
        return palette;
    }
}
