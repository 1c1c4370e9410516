package com.solvara.coloringbook.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

/**
 * The link to the colour pen over Bluetooth LE: scans, connects one pen and passes every event on
 * to its GattCallback. Events arrive on Bluetooth threads, so the callback must post view work.
 */
public class BluetoothController extends BluetoothGattCallback implements BluetoothAdapter.LeScanCallback {

    // Client characteristic configuration: the pen sends notifications once this is written.
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final GattCallback callback;
    private final BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private String address;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic readCharacteristic;
    private volatile boolean connected;

    public BluetoothController(Context context, GattCallback callback) {
        this.context = context;
        this.callback = callback;
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Every device seen goes to the callback as onDeviceFound(device, rssi).
     */
    public void startScan() {
        if (adapter != null && adapter.isEnabled()) {
            adapter.stopLeScan(this);
            adapter.startLeScan(this);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        callback.onDeviceFound(device, rssi);
    }

    public boolean connect(String address) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        adapter.stopLeScan(this);
        if (gatt != null && address.equals(this.address)) {
            return gatt.connect();
        }
        this.address = address;
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, this);
        return gatt != null;
    }

    /**
     * Reconnects the last pen; does nothing before a first connect(address).
     */
    public boolean connect() {
        return gatt != null && gatt.connect();
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * The service whose characteristics are listed once services are discovered.
     */
    public void setService(BluetoothGattService service) {
        this.service = service;
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic, enabled)) {
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * A read of this characteristic is reported as onBatteryLevelRead, other reads as
     * onCharacteristicRead.
     */
    public void setReadCharacteristic(BluetoothGattCharacteristic characteristic) {
        readCharacteristic = characteristic;
    }

    /**
     * False while an earlier write is still under way; its end is reported as onWriteFinished.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (gatt == null) {
            return false;
        }
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    public void startDiscovery() {
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    public void onConnected() {
        callback.onConnected();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
            callback.onConnected();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            connected = false;
            callback.onDisconnected();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        service = null;
        callback.onServicesDiscovered(gatt.getServices());
        if (service != null) {
            callback.onCharacteristicsListed(service.getCharacteristics());
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        if (characteristic == readCharacteristic) {
            callback.onBatteryLevelRead(characteristic);
        } else {
            callback.onCharacteristicRead(characteristic);
        }
    }

    /**
     * A notification is the characteristic's new value: it goes to onCharacteristicRead like a
     * read, then to onCharacteristicChanged with the bytes.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        callback.onCharacteristicRead(characteristic);
        callback.onCharacteristicChanged(characteristic, characteristic.getValue());
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        callback.onWriteFinished();
    }
}
