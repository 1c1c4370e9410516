package com.solvara.coloringbook.bluetooth;

import java.util.UUID;

/**
 * GATT services of the colour pen.
 */
public final class BluetoothServices {

    // Holds the PROGRESS, PALETTE and DATA characteristics (BluetoothUuids).
    public static final UUID COLOR_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    private BluetoothServices() {
    }
}
