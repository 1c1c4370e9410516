/*
 * On each finger-down it slides the menu back unless the image came from the gallery, and if the
 * intro panel is showing it closes it with the dim layer, guide and controls and turns
 * interception back on.
 */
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
				if( !this.activity.imageFromGallery ) ColoringActivity.slideMenuBack( this.activity );

				// hide info panel
				if( this.activity.m_layoutIntro.getVisibility() == View.VISIBLE )
				{
					this.activity.m_layoutIntro.setVisibility( View.GONE );
					this.activity.m_imageviewDim.setVisibility( View.GONE );
					this.activity.m_layoutGuide.setVisibility( View.GONE );

					this.activity.m_viewColor.setInterceptEnabled( true );

					this.activity.setControlsVisibility( View.GONE );
				}
				break;
			default:
				break;
		}

		// Returning false leaves the touch unconsumed, so the view's own handling still runs after
		// this.
		return false;
	}
}
