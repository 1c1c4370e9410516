package com.solvara.coloringbook;

import android.view.MotionEvent;
import android.view.View;

final class PanelHideTouchListener implements View.OnTouchListener
{
	private ColoringActivity activity;

	PanelHideTouchListener( ColoringActivity activity )
	{
		super();
		this.activity = activity;
	}

	// overlay to intercept tool panel taps when in info mode
	@Override
	public final boolean onTouch( View v, MotionEvent event )
	{
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				if( !this.activity.imageFromGallery ) ColoringActivity.resetPanelState( this.activity );

				// hide info panel
				if( this.activity.infoPanel.getVisibility() == View.VISIBLE )
				{
					this.activity.infoOverlay.setVisibility( View.GONE );
					this.activity.dimOverlay.setVisibility( View.GONE );
					this.activity.toolOverlay.setVisibility( View.GONE );

					this.activity.canvasView.setDrawingEnabled( true );

					this.activity.setControlsVisibility( View.GONE );
				}
				break;
			default:
				break;
		}

		return false;
	}
}
