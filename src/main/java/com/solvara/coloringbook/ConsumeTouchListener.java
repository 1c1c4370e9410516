/*
 * Returning true for every touch claims each whole gesture, so nothing beneath the view ever
 * receives it.
 */
package com.solvara.coloringbook;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener
{
	ConsumeTouchListener( ColoringActivity activity )
	{
		super();
	}

	@Override
	public final boolean onTouch( View v, MotionEvent event )
	{
		// consume gesture
		return true;
	}
}
