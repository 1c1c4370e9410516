/*
 * Applies a Bluetooth GATT characteristic to the activity: when its UUID equals the battery-level
 * UUID, its first byte becomes the progress of the half-circle progress view.
 */
package com.solvara.coloringbook;

import android.bluetooth.BluetoothGattCharacteristic;

final class CharacteristicRunnable implements Runnable {
    private final BluetoothGattCharacteristic characteristic;
    private ColoringActivity activity;

    CharacteristicRunnable(ColoringActivity coloringActivity, BluetoothGattCharacteristic characteristic) {
        activity = coloringActivity;
        this.characteristic = characteristic;
    }

    public final void run() {
        if (ColoringActivity.batteryLevelUuid.equals(characteristic.getUuid())) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                // Only the first byte is used, read as a signed Java byte, so raw values above 127
                // arrive negative.
                activity.m_viewHalfCircleProgress.setProgress(value[0]);
            }
        }
    }
}
