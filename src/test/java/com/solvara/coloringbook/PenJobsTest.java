/*
 * Tests ColoringActivity's Bluetooth LE handling under Robolectric using PenPeripheral objects as
 * pens. Each test advertises one or more pens and gives the main looper three seconds to scan and
 * connect. It then checks the arrow drawable, the battery percent label, the colour list and the
 * selected colour. AppState and ColoringActivity.bluetoothController are static, so start resets
 * the palette, the selected slot and the pending queue before each activity is built. AsyncTasks
 * run inline, so their results reach the main looper in the order the test expects.
 */
package com.solvara.coloringbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvara.coloringbook.bluetooth.BluetoothUuids;
import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.ColoringStore;
import com.solvara.coloringbook.halfcircle.CircleItem;
import com.solvara.coloringbook.stubs.PenPeripheral;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Colour pen jobs 15-18: ColoringActivity's Bluetooth LE work against the stand-in pen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h400dp-mdpi")
public class PenJobsTest
{
	private ColoringActivity	activity;
	private PenPeripheral		pen;

	@Before
	public void start()
	{
		// The palette is cloned from the first history entry. Tests that write currentPalette
		// therefore leave paletteHistory.get(0) unchanged, and the palette-write test compares the
		// packets against that entry.
		AppState.currentPalette = ((int[]) AppState.paletteHistory.get(0)).clone();
		AppState.selectedColorIndex = 0;
		AppState.pendingQueue.clear();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Pen B is built before the activity. Its RSSI of -45 is stronger than the -80 of the pen
		// the first test adds.
		pen = new PenPeripheral(AppState.penName + " B", "00:11:22:33:44:02", -45);
		// AsyncTasks run on the calling thread instead of a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(ColoringActivity.class).setup().get();
		// Runs whatever setup posted to the main looper so each test starts from a settled screen.
		idle();
	}

	@After
	public void stopTimer()
	{
		// The disconnect test leaves batteryTimer null, hence the check. Otherwise the timer is
		// cancelled so it does not keep firing after the test ends.
		if (activity.batteryTimer != null)
			activity.batteryTimer.cancel();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * All pens advertise before any looper time passes. The activity can then hear every pen
	 * during the three simulated seconds and choose between them.
	 */
	private static void connect(PenPeripheral... heard)
	{
		for (PenPeripheral pen : heard)
			pen.advertise();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private int arrow()
	{
		// Returns the resource the left arrow image was created from. menu_arrow_left means not
		// connected and menu_arrow means connected.
		return shadowOf(activity.m_imageviewArrowLeft.getDrawable()).getCreatedFromResId();
	}

	private static TextView text(View view)
	{
		// Depth-first search that returns the first TextView found, or null when the tree holds
		// none.
		if (view instanceof TextView)
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				TextView found = text(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private String percent()
	{
		return text(activity.m_viewHalfCircleProgress).getText().toString();
	}

	private int listColor(int slot)
	{
		// The adapter's items are the row views themselves, so the circle's colour is read
		// straight from the item for that slot.
		View item = (View) activity.m_viewHalfCircleList.getAdapter().getItem(slot);
		return ((CircleItem) item.findViewById(R.id.bcvCircle)).getColor();
	}

	@Test
	public void strongerPenIsConnectedAndArrowShowsIt()
	{
		PenPeripheral weak = new PenPeripheral(AppState.penName + " A", "00:11:22:33:44:01", -80);
		assertEquals(R.drawable.menu_arrow_left, arrow());
		// Pen A (-80) is heard before pen B (-45), yet B must win. This shows the choice rests on
		// signal strength, not on arrival order.
		connect(weak, pen);	// the weaker pen is heard first
		assertTrue(pen.isConnected());
		assertFalse(weak.isConnected());
		assertTrue(ColoringActivity.bluetoothController.isConnected());
		assertEquals(R.drawable.menu_arrow, arrow());
	}

	@Test
	public void batteryIsShownEveryFiveSecondsAndDisconnectResets() throws InterruptedException
	{
		connect(pen);
		pen.setValue(PenPeripheral.BATTERY_LEVEL, (byte) 75);
		// Until the first battery read, the label shows "?%".
		assertEquals("?%", percent());
		// Battery reads come every five seconds of wall-clock time. The loop therefore sleeps in
		// real time for up to 8 seconds, idling the looper after each 50 ms so posted label
		// updates run.
		long end = System.currentTimeMillis() + 8000;
		while (!"75%".equals(percent()) && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
			idle();
		}
		assertEquals("75%", percent());

		// Dropping the link must undo every connected state: the arrow, the label, the connecting
		// flag, the controller and the battery timer.
		pen.disconnect();
		idle();
		assertEquals(R.drawable.menu_arrow_left, arrow());
		assertEquals("?%", percent());
		assertFalse(activity.m_bConnecting);
		assertFalse(ColoringActivity.bluetoothController.isConnected());
		assertNull(activity.batteryTimer);
	}

	@Test
	public void paletteFromPenSetsSlotAndRedrawsList()
	{
		connect(pen);
		// One four-byte record: slot byte 3 is one-based and lands in index 2, and 0xFF, 0x00,
		// 0x80 give rgb(255, 0, 128).
		pen.notify(BluetoothUuids.PALETTE, (byte) 0x03, (byte) 0xFF, (byte) 0x00, (byte) 0x80);
		idle();
		assertEquals(Color.rgb(255, 0, 128), AppState.currentPalette[2]);
		assertEquals(Color.rgb(255, 0, 128), listColor(2));
	}

	@Test
	public void colourFromPenSelectsSlot()
	{
		connect(pen);
		// The progress value is one-based, so 5 selects index 4. That slot's colour must reach the
		// store and the painting view.
		pen.notify(BluetoothUuids.PROGRESS, (byte) 5);
		idle();
		assertEquals(4, AppState.selectedColorIndex);
		assertEquals(AppState.currentPalette[4], ColoringStore.selectedColor);
		// m_color is private, so reflection reads the colour the painting view will draw with.
		assertEquals(AppState.currentPalette[4], (int) ReflectionHelpers.getField(activity.m_cPaintingView, "m_color"));
	}

	@Test
	public void appliedPaletteGoesToPenInFourPacketsOneAtATime()
	{
		connect(pen);
		activity.m_buttonPalette.performClick();
		idle();
		// Choosing the first palette in the list applies paletteHistory.get(0) and starts the
		// writes to the pen.
		activity.m_listColor.getChildAt(0).performClick();
		// the pen answers each write later: until then only the first packet is out
		assertEquals(1, pen.writes.size());
		idle();

		int[] palette = (int[]) AppState.paletteHistory.get(0);
		// Twelve slots go out as four 12-byte packets, each holding three records of one-based
		// slot, red, green and blue. For example, packet 1 with k 2 is slot 5, written as slot
		// byte 6.
		assertEquals(4, pen.writes.size());
		for (int packet = 0; packet < 4; packet++)
		{
			byte[] expected = new byte[12];
			for (int k = 0; k < 3; k++)
			{
				int slot = packet * 3 + k;
				expected[k * 4] = (byte) (slot + 1);
				expected[k * 4 + 1] = (byte) Color.red(palette[slot]);
				expected[k * 4 + 2] = (byte) Color.green(palette[slot]);
				expected[k * 4 + 3] = (byte) Color.blue(palette[slot]);
			}
			assertArrayEquals(expected, pen.writes.get(packet));
		}
		// Once every write has been answered, no packet is left waiting.
		assertTrue(AppState.pendingQueue.isEmpty());
	}

	@Test
	public void paletteRecordRules()
	{
		connect(pen);
		// Of the records below, only the one for slot 1 applies, and it changes index 0 to
		// rgb(0x44, 0x55, 0x66).
		int[] expected = AppState.currentPalette.clone();
		expected[0] = Color.rgb(0x44, 0x55, 0x66);
		pen.notify(BluetoothUuids.PALETTE,
				(byte) 0x00, (byte) 0x11, (byte) 0x22, (byte) 0x33,	// slot 0: skipped
				(byte) 0x82, (byte) 0x11, (byte) 0x22, (byte) 0x33,	// slot byte >= 0x80: skipped
				(byte) 0x0D, (byte) 0x11, (byte) 0x22, (byte) 0x33,	// slot 13, past the palette: dropped
				(byte) 0x01, (byte) 0x44, (byte) 0x55, (byte) 0x66,	// slot 1
				(byte) 0x02, (byte) 0x77);							// trailing partial record: ignored
		idle();
		assertArrayEquals(expected, AppState.currentPalette);
	}
}
