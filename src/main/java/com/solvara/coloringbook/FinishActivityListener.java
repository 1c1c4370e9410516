/*
 * Click handler that closes the settings activity it holds by calling finish on it.
 */
package com.solvara.coloringbook;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener{
	private SettingsActivity activity;

	FinishActivityListener(SettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
