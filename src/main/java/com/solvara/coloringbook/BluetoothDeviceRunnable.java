/*
 * Handles one discovered Bluetooth device: if its name contains AppState.penName and no connection
 * is under way, its address and signal strength go into the activity's rssiByAddress table. The
 * first pen recorded schedules ColoringActivity.connectStrongestDevice one second later on the
 * main thread, so pens heard in between can compete.
 */
package com.solvara.coloringbook;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.solvara.coloringbook.config.AppState;

import java.util.Hashtable;

final class BluetoothDeviceRunnable implements Runnable
{
	private ColoringActivity activity;

	private final BluetoothDevice device;
	private final int rssi;
	private final String deviceName;

	BluetoothDeviceRunnable( ColoringActivity activity, String name, BluetoothDevice foundDevice, int deviceRssi )
	{
		super();
		this.activity = activity;
		this.deviceName = name;
		this.device = foundDevice;
		this.rssi = deviceRssi;
	}

	@Override
	public final void run()
	{
		if( this.deviceName != null )
			if( !this.activity.m_bConnecting )
				if( this.deviceName.contains( AppState.penName ) )
		{
			if( ColoringActivity.bluetoothController != null )
			{
				if( this.activity.rssiByAddress == null )
					this.activity.rssiByAddress = new Hashtable<String, Integer>();

				// A repeat sighting of an address is ignored, so the first strength heard is the
				// one kept.
				if( !this.activity.rssiByAddress.containsKey( this.device.getAddress() ) )
				{
					this.activity.rssiByAddress.put( this.device.getAddress(), this.rssi );
					// The first pen heard opens a one-second window; the strongest heard by then is connected.
					if( this.activity.rssiByAddress.size() == 1 )
						new Handler( Looper.getMainLooper() ).postDelayed( () -> ColoringActivity.connectStrongestDevice( this.activity ), 1000L );
				}
			}
		}
	}
}
