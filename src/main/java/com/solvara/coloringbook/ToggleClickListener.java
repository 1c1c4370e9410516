/*
 * Each click calls ColoringActivity.showGuide for this activity with false as its flag.
 */
package com.solvara.coloringbook;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
	private ColoringActivity activity;

	ToggleClickListener( ColoringActivity activity )
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick( View v )
	{
		ColoringActivity.showGuide( this.activity, false );
	}
}
