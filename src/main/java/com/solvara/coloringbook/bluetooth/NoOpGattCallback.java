package com.solvara.coloringbook.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

/**
 * Implements every GattCallback method with an empty body, so it can be passed wherever a callback
 * is required but events should be ignored. Being final, it cannot be subclassed to override just
 * one event.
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
    public final void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public final void onConnectionStateChange(BluetoothDevice device, int status) {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDevicesListed(List devices) {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onScanFinished() {
    }

    @Override
    public final void onServicesDiscovered(List list) {
    }
}
