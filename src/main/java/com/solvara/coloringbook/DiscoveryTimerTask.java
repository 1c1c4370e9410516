/*
 * Runs on the java.util.Timer thread, not the main thread, every five seconds to read the battery
 * level.
 */
package com.solvara.coloringbook;

import java.util.TimerTask;

final class DiscoveryTimerTask extends TimerTask
{
	private DiscoveryStartRunnable task;

	DiscoveryTimerTask( final DiscoveryStartRunnable parent )
	{
		super();
		task = parent;
	}

	@Override
	public final void run()
	{
		ColoringActivity.readBatteryLevel();
	}
}
