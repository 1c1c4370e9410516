package com.solvara.coloringbook;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows Bluetooth being switched on and off while the coloring screen is open: on, the pen scan
 * starts again; off, the pen link is closed and the screen shows it as disconnected.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
    private final ColoringActivity activity;

    BluetoothStateReceiver(ColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ColoringActivity.bluetoothController == null)
            return;

        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            ColoringActivity.bluetoothController.startScan();
        } else if (state == BluetoothAdapter.STATE_OFF && ColoringActivity.bluetoothController.isConnected()) {
            ColoringActivity.bluetoothController.close();
            activity.onDisconnected();
        }
    }
}
