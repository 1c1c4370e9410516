// Stand-in for the Bluetooth LE colour pen (see README.md, Stand-ins).
package com.solvara.coloringbook.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.solvara.coloringbook.bluetooth.BluetoothServices;
import com.solvara.coloringbook.bluetooth.BluetoothUuids;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the colour pen: plays the Bluetooth LE peripheral under Robolectric (through its
 * Bluetooth shadows). It advertises its name with an rssi, accepts a connection, offers the
 * colour service (progress, palette, data) and the battery service (0x180F / 0x2A19), answers
 * reads with the values it is given, sends notifications, records what is written to it in order
 * and can disconnect. Like a real GATT link it takes one write at a time: a write sent before the
 * previous one is answered is refused. Answers come through the main looper.
 */
public final class PenPeripheral {

    public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int WRITE_BUSY = 201; // BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY

    /** Every value written to the pen, oldest first. */
    public final List<byte[]> writes = new ArrayList<byte[]>();

    private final BluetoothDevice device;
    private final int rssi;
    private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<UUID, BluetoothGattCharacteristic>();
    private final Handler radio = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private boolean on = true;

    public PenPeripheral(String name, String address, int rssi) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        this.rssi = rssi;
        services.add(service(BluetoothServices.COLOR_SERVICE, BluetoothUuids.PROGRESS, BluetoothUuids.PALETTE, BluetoothUuids.DATA));
        services.add(service(BATTERY_SERVICE, BATTERY_LEVEL));
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    private BluetoothGattService service(UUID uuid, UUID... uuids) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : uuids) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(ch);
            characteristics.put(id, ch);
        }
        return service;
    }

    /** One advertisement, heard by every LE scan running on the phone. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, rssi, new byte[0]);
        }
    }

    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt link = shadowOf(gatt);
        for (BluetoothGattService service : services) {
            link.addDiscoverableService(service);
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                link.allowCharacteristicNotification(ch);
            }
        }
        phone = link.getGattCallback();
        link.setGattCallback(new Link());
        radio.post(() -> link.notifyConnection(device.getAddress()));
    }

    public boolean isConnected() {
        return on && gatt != null && shadowOf(gatt).isConnected();
    }

    /** The value the next read of this characteristic answers. */
    public void setValue(UUID uuid, byte... value) {
        characteristics.get(uuid).setValue(value);
    }

    public void notify(UUID uuid, byte... value) {
        BluetoothGattCharacteristic ch = characteristics.get(uuid);
        ch.setValue(value);
        phone.onCharacteristicChanged(gatt, ch, value);
    }

    /** The pen goes away: the link drops and a reconnect finds nobody. */
    public void disconnect() {
        on = false;
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** Sits between the phone's Bluetooth stack and the app's callback. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (on || newState != BluetoothProfile.STATE_CONNECTED) {
                phone.onConnectionStateChange(g, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            phone.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            phone.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            writes.add(ch.getValue().clone());
            shadowOf(g).setWriteCharacteristicResult(WRITE_BUSY);
            radio.post(() -> {
                shadowOf(g).setWriteCharacteristicResult(0);
                phone.onCharacteristicWrite(g, ch, status);
            });
        }
    }
}
