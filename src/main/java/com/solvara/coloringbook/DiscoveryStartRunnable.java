/*
 * Starts a pen discovery round: it clears the signal-strength table, arms a timer that reads the
 * battery every five seconds, starts Bluetooth discovery and briefly shows the guide hint.
 */
package com.solvara.coloringbook;

import android.view.View;

import java.util.Timer;

final class DiscoveryStartRunnable implements Runnable
{
	final ColoringActivity activity;

	DiscoveryStartRunnable( final ColoringActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// Dropping the table lets BluetoothDeviceRunnable open a fresh one-second selection window
		// for this round.
		activity.rssiByAddress = null;

		if( activity.m_imageviewArrowLeft != null )
			activity.m_imageviewArrowLeft.setImageResource( R.drawable.menu_arrow );

		activity.batteryTimer = new Timer();
		activity.batteryTimer.scheduleAtFixedRate( new DiscoveryTimerTask( this ), 5000L, 5000L );

		if( activity.m_viewHalfCircleList != null && ColoringActivity.bluetoothController != null )
			ColoringActivity.bluetoothController.startDiscovery();

		if( activity.m_layoutGuideHint != null )
		{
			if( activity.m_imageviewArrowRight != null )
				activity.m_imageviewArrowRight.setVisibility( View.GONE );

			activity.m_layoutGuideHint.setVisibility( View.VISIBLE );
			activity.m_imageviewGuide.setVisibility( View.VISIBLE );

			activity.m_textviewGuide.setVisibility( View.VISIBLE );
			activity.m_textviewGuide.setText( R.string.no_external );

			// Reset to opaque first so the fade always starts from full, even after an earlier
			// fade.
			activity.m_layoutGuideHint.setAlpha( 1.0f );
			activity.m_layoutGuideHint.animate().setStartDelay( 1500 ).alpha( 0.0f ).setListener( new HideOnAnimationEndListener( this ) );
		}
	}
}
