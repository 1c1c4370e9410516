/*
 * Checks where the launcher entry leads. ChooseModeActivity must finish at once after broadcasting
 * the system-bar action, then open the guide on a first run or the coloring screen once the
 * first-run flag is false.
 */
package com.solvara.coloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
	/**
	 * Builds ChooseModeActivity from the real launch intent and checks that it closes itself and
	 * sends its broadcast. It then returns the intent of the activity it started.
	 */
	private Intent startFromLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ChooseModeActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(ChooseModeActivity.class, launch).setup().get();
		assertTrue(activity.isFinishing());
		// get(0) assumes this broadcast is the first one the application sent during the test.
		assertEquals("com.quanta.qic.kp2e.systembar.show_systembar", shadowOf(app).getBroadcastIntents().get(0).getAction());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensGuideThenLaterRunsOpenColoring() {
		Intent next = startFromLauncher();
		assertEquals(Guild1Activity.class.getName(), next.getComponent().getClassName());
		// The guide is told it was opened from the chooser through the INTENT_FROMCHOOSE extra.
		assertTrue(next.getBooleanExtra("INTENT_FROMCHOOSE", false));

		// Clearing the first-run flag makes the second launch skip the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE)
				.edit().putBoolean("FIRSTENTER_KEYS", false).commit();
		assertEquals(ColoringActivity.class.getName(), startFromLauncher().getComponent().getClassName());
	}
}
