/*
 * Declares the events a Bluetooth GATT client reports to a listener. They cover device discovery
 * with signal strength, connecting and disconnecting, listing services and characteristics,
 * characteristic reads and changes with their bytes, battery-level reads and write completion.
 */
package com.solvara.coloringbook.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

public interface GattCallback {
    public abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic,
            byte[] data);
    public abstract void onCharacteristicRead(BluetoothGattCharacteristic characteristic);
    public abstract void onBatteryLevelRead(BluetoothGattCharacteristic characteristic);
    public abstract void onConnected();
    public abstract void onDeviceFound(BluetoothDevice device, int rssi);
    public abstract void onCharacteristicsListed(List characteristics);
    public abstract void onDisconnected();
    public abstract void onWriteFinished();
    public abstract void onServicesDiscovered(List list);
}
