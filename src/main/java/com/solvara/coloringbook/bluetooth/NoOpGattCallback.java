/*
 * Implements every GattCallback method with an empty body, so an instance can be passed wherever a
 * callback is required and every event is dropped.
 */
package com.solvara.coloringbook.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

/**
 * The class and all its methods are final, so their behaviour can't be changed by subclassing; a
 * listener that must react has to implement GattCallback itself.
 */
public final class NoOpGattCallback implements GattCallback {

    @Override
    public final void onCharacteristicChanged(BluetoothGattCharacteristic characteristic,
            byte[] data) {
    }

    @Override
    public final void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public final void onBatteryLevelRead(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public final void onDeviceFound(BluetoothDevice device, int rssi) {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onCharacteristicsListed(List characteristics) {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onWriteFinished() {
    }

    @Override
    public final void onServicesDiscovered(List list) {
    }
}
