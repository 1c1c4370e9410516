/*
 * Entry screen that never waits for a choice. onCreate starts analytics tracking, broadcasts a
 * request to show the system bar, and then routes at once. Routing loads saved sign-in fields and
 * first-run flags from private preferences into static fields on Constants and AppState. It then
 * opens either the first-run guide or the coloring screen and finishes itself. The analytics start
 * in onCreate is paired with the stop in onStop.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.Constants;

public class ChooseModeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guild);
		EasyTracker.getInstance(this).activityStart(this);
		// Broadcast a request to show the system bar
		Intent intent = new Intent();
		intent.setAction("com.quanta.qic.kp2e.systembar.show_systembar");
		sendBroadcast(intent);
		openNextScreen();
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void openNextScreen() {
		// Each missing key falls back to an empty string, so the static fields are never null
		// after this runs.
		SharedPreferences setting = getSharedPreferences("UFRO_SHARE_DATA", MODE_PRIVATE);
		Constants.signInToken = setting.getString("SIGNINTOKEN_KEYS", "");
		Constants.userEmail = setting.getString("USEREMAIL_KEYS", "");
		Constants.userPassword = setting.getString("USEREPWD_KEYS", "");
		
		// Both flags default to true, so on a fresh install with no saved value the guide screen
		// is opened.
		AppState.firstEnter = setting.getBoolean("FIRSTENTER_KEYS", true);
		AppState.firstConnect = setting.getBoolean("FIRSTCONNECT_KEYS", true);
		
		// Only firstEnter picks the next screen. firstConnect is read here but not used to
		// route.
		if (AppState.firstEnter == true) {
			Intent intent = new Intent();
			// Only the guide path carries this boolean extra; the coloring path starts without
			// extras.
			intent.putExtra("INTENT_FROMCHOOSE", true);
			intent.setClass(this, Guild1Activity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, ColoringActivity.class);
			startActivity(intent);
		}
		// Finishing removes this screen from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	/**
	 * Both mode buttons run the same routing; neither records which mode was tapped.
	 */
	public void handMode(View v) {
		openNextScreen();
	}

	public void penMode(View v) {
		openNextScreen();
	}
}
