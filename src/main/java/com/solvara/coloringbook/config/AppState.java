/*
 * Holds process-wide static state that the app's screens share. This covers the Bluetooth
 * connection and characteristic, the palette being edited with its history and selection flags,
 * fill tolerances, the page index and the art resource tables. The static initializer copies the
 * default palette into currentPalette and sets the starting indexes. setAppContext must be called
 * before getWorkBookPath. isWideScreen returns false until setCurrentActivity has been called.
 * Both path getters create the WorkBook directory on demand and return its path with a trailing
 * slash.
 */
package com.solvara.coloringbook.config;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.solvara.coloringbook.ColorPickerView;
import com.solvara.coloringbook.R;
import com.solvara.coloringbook.bluetooth.BluetoothController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public final class AppState {

    public static final String[] artFiles = new String[] {"", "", "art_1.png", "art_2.png", "art_3.png", "art_4.png", "art_5.png", "art_6.png", "art_7.png", "art_8.png", "art_9.png", "art_10.png" };

    public static BluetoothController connection;
    public static BluetoothGattCharacteristic characteristic;

    private static Context appContext;
    private static Activity currentActivity;
    public static int selectedColorIndex;
    public static int[] currentPalette;
    public static int selectedPaletteIndex;
    public static int photoFillTolerance;
    public static int pageIndex;
    public static int fillTolerance;
    /**
     * Twelve color ints, the same slot count that loadColors uses when it rebuilds saved palettes.
     */
    private static int defaultPalette[] = new int[] {
        -15658988,
        -1434331,
        -960477,
        -663038,
        -14831029,
        -14079370,
        -16342566,
        -9818997,
        -1238169,
        -1298,
        -16717057,
        -3735808
    };
    public static HashMap<Integer, ColorPickerView> colorKeyMap = new HashMap<Integer, ColorPickerView>();
    public static final int[] artResourceIds = new int[] {
        R.drawable.art_t_1, R.drawable.art_t_2, R.drawable.art_t_3, R.drawable.art_n_1,
        R.drawable.art_n_2, R.drawable.art_n_3, R.drawable.art_m_1, R.drawable.art_m_2,
        R.drawable.art_m_3, R.drawable.art_p_1, R.drawable.art_p_2, R.drawable.art_p_3,
        R.drawable.art_s_1, R.drawable.art_s_2, R.drawable.art_s_3, R.drawable.art_o_1,
        R.drawable.art_o_2, R.drawable.art_o_3, R.drawable.art_l_1, R.drawable.art_l_2,
        R.drawable.art_l_3, R.drawable.art_a_1, R.drawable.art_a_2, R.drawable.art_a_3,
        R.drawable.art_r_1, R.drawable.art_r_2, R.drawable.art_r_3, R.drawable.art_c_1,
        R.drawable.art_c_2, R.drawable.art_c_3
    };

    public static ArrayList savedPalettes = new ArrayList();
    /**
     * History starts with the defaultPalette array itself at index 0, so palettes that are saved
     * or loaded later begin at index 1; the elements are int arrays held in a raw list.
     */
    public static ArrayList paletteHistory = new ArrayList(Arrays.asList( new int[][] {defaultPalette} ));
    /**
     * One false entry stands for the default palette; loadColors appends true for each palette it
     * restores.
     */
    public static ArrayList<Boolean> selectedFlags = new ArrayList<Boolean>(Arrays.asList( new Boolean[] {false} ));

    public static boolean firstEnter = true;
    public static boolean firstConnect = true;

    public static String penName = "Mozbii";
    /**
     * ARGB_4444 uses half the memory per pixel of ARGB_8888 at the cost of color depth;
     * LoadBitmapTask decodes files with this config.
     */
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

    public static Queue pendingQueue = new LinkedList();

    static {
        // This is a clone, so edits to currentPalette never change the default array held in
        // paletteHistory.
        currentPalette = defaultPalette.clone();
        selectedColorIndex = 5;
        selectedPaletteIndex = 0;
        photoFillTolerance = 25;
        pageIndex = 0;
        fillTolerance = 0;
    }

    public AppState() {
    }

    // True when the current activity's display is wider than 16:10.
    public static boolean isWideScreen() {
        if (currentActivity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: 1920x1080 gives about 1.78, above 1.6, so the screen is wide; 1280x800
            // gives exactly 1.6, which is not.
            if ((float) metrics.widthPixels / metrics.heightPixels > 1.6F) {
                return true;
            }
        }
        return false;
    }

    public static String getWorkBookPath() {
        // If setAppContext has not been called yet, appContext is null and this throws
        // NullPointerException.
        File filesDir = appContext.getFilesDir();
        File workBookDir = new File(new StringBuilder(String.valueOf(filesDir.getPath())).append("/ColoringBook/WorkBook/").toString());
        if (!workBookDir.exists()) {
            // The result of mkdirs is ignored, so the returned path can name a directory that
            // could not be created.
            workBookDir.mkdirs();
        }
        // String.valueOf on a File gives the same text as getPath, so the returned string names
        // the directory just checked.
        StringBuilder pathBuilder = (new StringBuilder(String.valueOf(filesDir))).append("/ColoringBook/WorkBook/");
        return pathBuilder.toString();
    }

    public static void setCurrentActivity(Activity value) {
        currentActivity = value;
    }

    public static void setAppContext(Context value) {
        appContext = value;
    }

    public static String getExternalWorkBookPath() {
        // Uses shared external storage rather than the app's files directory, then follows the
        // same create-then-return-path steps.
        File storageDir = Environment.getExternalStorageDirectory();
        File absoluteDir = storageDir.getAbsoluteFile();
        File workBookDir = new File(new StringBuilder(String.valueOf(absoluteDir)).append("/ColoringBook/WorkBook/").toString());
        if(!workBookDir.exists()) {
            workBookDir.mkdirs(); }

        StringBuilder pathBuilder = (new StringBuilder(String.valueOf(absoluteDir))).append("/ColoringBook/WorkBook/");
        return pathBuilder.toString();
    }

    public static String getStoreUrl() {
        return "http://play.google.com/store/apps/details?id=";
    }

}
