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
		activity.colorUsage = null;

		if( activity.menuArrowLeft != null )
			activity.menuArrowLeft.setImageResource( R.drawable.menu_arrow );

		activity.hideTimer = new Timer();
		activity.hideTimer.scheduleAtFixedRate( new DiscoveryTimerTask( this ), 5000L, 5000L );

		if( activity.halfCirclePanel != null && ColoringActivity.bluetoothController != null )
			ColoringActivity.bluetoothController.startDiscovery();

		if( activity.hiddenOverlay != null )
		{
			if( activity.menuArrowRight != null )
				activity.menuArrowRight.setVisibility( View.GONE );

			activity.hiddenOverlay.setVisibility( View.VISIBLE );
			activity.bannerImage.setVisibility( View.VISIBLE );

			activity.hintText.setVisibility( View.VISIBLE );
			activity.hintText.setText( R.string.no_external );

			activity.hiddenOverlay.setAlpha( 1.0f );
			activity.hiddenOverlay.animate().setStartDelay( 1500 ).alpha( 0.0f ).setListener( new HintFadeListener( this ) );
		}
	}
}
