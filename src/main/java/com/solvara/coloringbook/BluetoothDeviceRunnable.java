package com.solvara.coloringbook;

import android.bluetooth.BluetoothDevice;

import com.solvara.coloringbook.config.AppState;

import java.util.Hashtable;

final class BluetoothDeviceRunnable implements Runnable
{
	private ColoringActivity activity;

	private final BluetoothDevice device;
	private final int rssi;
	private final String macAddressName;

	BluetoothDeviceRunnable( ColoringActivity activity, String macNameAddress, BluetoothDevice foundDevice, int deviceRssi )
	{
		super();
		this.activity = activity;
		macAddressName = macNameAddress;
		this.device = foundDevice;
		this.rssi = deviceRssi;
	}

	@Override
	public final void run()
	{
		if( this.macAddressName != null )
			if( !this.activity.m_bConnecting )
				if( this.macAddressName.contains( AppState.storeName ) )
		{
			if( ColoringActivity.bluetoothController != null )
			{
				if( this.activity.colorUsage == null )
					this.activity.colorUsage = new Hashtable<String, Integer>();

				if( !this.activity.colorUsage.containsKey( this.device.getAddress() ) )
				{
					this.activity.colorUsage.put( this.device.getAddress(), this.rssi );
					ColoringActivity.connectStrongestDevice( this.activity );
				}
			}
		}
	}
}
