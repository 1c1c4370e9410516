package com.solvara.coloringbook.bluetooth;

import java.util.UUID;

/**
 * Characteristics of the colour pen's COLOR_SERVICE.
 */
public final class BluetoothUuids {

    // The pen's selected palette slot, one 1-based byte.
    public static final UUID PROGRESS = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    // The pen's palette as 4-byte records (1-based slot, red, green, blue); written to set it.
    public static final UUID PALETTE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");

    private BluetoothUuids() {
    }
}
