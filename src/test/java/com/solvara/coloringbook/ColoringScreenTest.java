/*
 * Checks the coloring screen's overlays and menu buttons by building ColoringActivity directly and
 * clicking its views. button() finds a Button by its text anywhere in the view tree. started()
 * reads the class name of the next activity the screen launched. The tests cover closing the
 * first-connect intro with a touch and the guide panel's open and close. They also cover the shop,
 * settings and workbook buttons, and the exit dialog's cancel and confirm paths. The confirm path
 * runs under a security manager that turns a process exit into an exception.
 */
package com.solvara.coloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvara.coloringbook.config.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** Guide overlay, exit dialog, pen-shop link, Settings and Workbook on the coloring screen. */
@RunWith(RobolectricTestRunner.class)
public class ColoringScreenTest {
	/**
	 * Depth-first, in child order. Returns the first Button whose text equals text exactly, or
	 * null when the subtree has none.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String started(ColoringActivity activity) {
		// Each call takes the next started intent off the shadow's queue, so calls must follow the
		// order in which the activity started things.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstConnectIntroClosesOnATouchAndPenGuideOpensFromTheArrowAndCloses() {
		// The static flag is set before the screen is built, so onCreate shows the intro overlay.
		AppState.firstConnect = true;
		ColoringActivity activity = Robolectric.buildActivity(ColoringActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.m_layoutIntro.getVisibility());
		// A single down event at (5,300) on the guide layout hides both the intro and the guide.
		activity.m_layoutGuide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
		assertEquals(View.GONE, activity.m_layoutIntro.getVisibility());
		assertEquals(View.GONE, activity.m_layoutGuide.getVisibility());

		activity.m_imageviewArrowLeft.performClick();
		assertEquals(View.VISIBLE, activity.m_layoutGuidePanel.getVisibility());
		activity.m_buttonCloseGuide.performClick();
		assertEquals(View.GONE, activity.m_layoutGuidePanel.getVisibility());
	}

	@Test
	public void menuButtonsOpenShopSettingsAndWorkbook() {
		ColoringActivity activity = Robolectric.buildActivity(ColoringActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		button(root, activity.getString(R.string.get_one)).performClick();
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://www.colorpen.example", shop.getDataString());
		activity.findViewById(R.id.sound_button).performClick();
		assertEquals(SettingsActivity.class.getName(), started(activity));
		activity.findViewById(R.id.info_button).performClick();
		assertEquals(WorkbookActivity.class.getName(), started(activity));
	}

	@Test
	public void exitDialogCancelKeepsTheScreenAndExitFinishesIt() {
		ColoringActivity activity = Robolectric.buildActivity(ColoringActivity.class).setup().get();
		Button exit = button(activity.getWindow().getDecorView(), activity.getString(R.string.exit));
		exit.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit_cancel_button).performClick();
		// Cancel dismisses the dialog and leaves the activity running.
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		exit.performClick();
		// The current manager is kept so the finally block can put it back for later tests.
		SecurityManager before = System.getSecurityManager();
		// The exit button ends the process after finishing: stop that here, and see that it was asked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// The message carries the status, so the catch block can check the exit code was
				// 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.exit_confirm_button).performClick();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// finish() must have run before the exit attempt was stopped.
		assertTrue(activity.isFinishing());
	}
}
