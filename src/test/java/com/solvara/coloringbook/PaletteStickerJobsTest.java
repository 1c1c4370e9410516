/*
 * Exercises saved palettes and stickers on a phone-sized screen reached through the launcher.
 * launch() resets the static palette and sticker state of AppState and ColoringActivity, sets the
 * first-run preference flags to false and opens the coloring screen from the launcher's intent.
 * restart() destroys that screen and calls launch() again, so SharedPreferences carry saved
 * palettes across while the static state starts over. stored() writes palettes in the same
 * preference layout the panel reads, which the tests then check after saves and deletes. Touches
 * go through the activity's dispatchTouchEvent, and the main looper advances a full second after
 * each event.
 */
package com.solvara.coloringbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.ColoringStore;
import com.solvara.coloringbook.halfcircle.CircleItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 12 (palettes) and 13 (stickers) through ColoringActivity's own controls, on a phone
 * screen, the coloring screen opened by the launcher as on a later run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaletteStickerJobsTest
{
	/**
	 * Twelve-colour test palettes in which each step adds 1 to red, green and blue. For example,
	 * A[1] is 0xFF112131.
	 */
	private static final int[]					A	= palette(0xFF102030);
	private static final int[]					B	= palette(0xFF405060);

	private ActivityController<ColoringActivity>	controller;
	private ColoringActivity					activity;

	private static int[] palette(int base)
	{
		// Bases reach at most 0x60 per channel, so adding up to 11 never carries into the next
		// channel.
		int[] colors = new int[12];
		for (int i = 0; i < 12; i++)
			colors[i] = base + i * 0x010101;
		return colors;
	}

	@Before
	public void start() throws Exception
	{
		launch();
	}

	// the static state a new process starts with, then the launcher on a later run
	private void launch() throws Exception
	{
		// The default palette field is private, so it is read by reflection to rebuild the start
		// state.
		Field field = AppState.class.getDeclaredField("defaultPalette");
		field.setAccessible(true);
		int[] defaults = (int[]) field.get(null);
		// Static fields outlive an activity within one JVM, so every launch resets them instead of
		// inheriting another test's values.
		AppState.savedPalettes = new ArrayList();
		// The history holds the defaults as its only entry, and selectedFlags has one matching
		// false.
		AppState.paletteHistory = new ArrayList(Arrays.asList(new int[][] { defaults }));
		AppState.selectedFlags = new ArrayList<Boolean>(Arrays.asList(false));
		AppState.colorKeyMap = new HashMap<Integer, ColorPickerView>();
		// A clone, so changes to the current palette cannot alter the defaults array.
		AppState.currentPalette = defaults.clone();
		AppState.selectedColorIndex = 5;
		AppState.selectedPaletteIndex = 0;
		ColoringActivity.canvasScreenX = ColoringActivity.canvasScreenY = -1;
		ColoringActivity.canvasWidth = ColoringActivity.canvasHeight = -1;
		ColoringActivity.binScreenX = ColoringActivity.binScreenY = -1;
		ColoringActivity.stickerOverBin = false;
		ColoringActivity.stickersLocked = false;
		RuntimeEnvironment.getApplication().getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE).edit()
				.putBoolean("FIRSTENTER_KEYS", false).putBoolean("FIRSTCONNECT_KEYS", false).commit();
		Activity launcher = Robolectric.buildActivity(ChooseModeActivity.class).setup().get();
		// The controller is kept so restart() can drive the screen through pause, stop and
		// destroy.
		controller = Robolectric.buildActivity(ColoringActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
		activity = controller.get();
		idle();
	}

	private void restart() throws Exception
	{
		controller.pause().stop().destroy();
		launch();
	}

	private static void idle()
	{
		// Ten steps of 100 ms move the looper clock forward one second, so delayed posts such as
		// animations finish.
		for (int i = 0; i < 10; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private SharedPreferences prefs()
	{
		return activity.getSharedPreferences("UFRO_SHARE_DATA", Context.MODE_PRIVATE);
	}

	// preferences as earlier saves left them
	private void stored(int[]... palettes)
	{
		// Example: stored(A, B) writes COLORING_KEYS "[1][2]", with 1_0 to 1_11 holding A and 2_0
		// to 2_11 holding B.
		SharedPreferences.Editor editor = prefs().edit();
		String keys = "";
		for (int p = 1; p <= palettes.length; p++)
		{
			keys += "[" + p + "]";
			for (int i = 0; i < 12; i++)
				editor.putInt(p + "_" + i, palettes[p - 1][i]);
		}
		editor.putString("COLORING_KEYS", keys).commit();
	}

	private HorizontalListView openPalettes()
	{
		activity.m_buttonPalette.performClick();
		idle();
		assertEquals(View.VISIBLE, activity.m_layoutHorizontalColor.getVisibility());
		return activity.m_listColor;
	}

	private ColorPickerView tile(int position)
	{
		// Position 0 is present even with nothing stored. Saved palettes follow from position 1.
		return (ColorPickerView) activity.m_listColor.getChildAt(position);
	}

	private void saveCurrentPalette()
	{
		// Saving is the more button followed by the dialog's OK.
		activity.m_buttonPaletteMore.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_ok).performClick();
		idle();
	}

	// a finger on the screen, dispatched through the window
	private void touch(int action, float x, float y)
	{
		// Every event takes the current uptime for both its down time and its event time.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	private static int[] screen(View view)
	{
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Returns the screen rectangle as left, top, right, bottom.
		return new int[] { at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight() };
	}

	private void tap(View view)
	{
		int[] at = screen(view);
		touch(MotionEvent.ACTION_DOWN, (at[0] + at[2]) / 2f, (at[1] + at[3]) / 2f);
		touch(MotionEvent.ACTION_UP, (at[0] + at[2]) / 2f, (at[1] + at[3]) / 2f);
	}

	private void drag(float fromX, float fromY, float toX, float toY)
	{
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		// Five moves at fifths of the way, then the lift exactly at the target.
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	private static void assertInside(View inner, View outer)
	{
		int[] in = screen(inner);
		int[] out = screen(outer);
		assertTrue(inner.getHeight() > 0);
		assertTrue(Arrays.toString(in) + " in " + Arrays.toString(out),
				in[0] >= out[0] && in[1] >= out[1] && in[2] <= out[2] && in[3] <= out[3]);
	}

	// the tile's delete button tapped on screen, then the dialog's delete or cancel
	private void delete(int position, int button)
	{
		// Child 3 of a tile is its delete button. The other tests also use child 1 as the
		// selection overlay and child 2 as the swatch row.
		tap(tile(position).getChildAt(3));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	@Test
	public void tappingSavedPaletteRecoloursHalfCircle() throws Exception
	{
		stored(A);
		HorizontalListView list = openPalettes();
		// The first tile plus the one stored palette.
		assertEquals(2, list.getChildCount());

		tile(1).performClick();
		idle();

		assertArrayEquals(A, AppState.currentPalette);
		for (int i = 0; i < 12; i++)
		{
			View row = (View) activity.m_viewHalfCircleList.getAdapter().getItem(i);
			assertEquals(A[i], ((CircleItem) row.findViewById(R.id.bcvCircle)).getColor());
		}
		// Choosing a palette also makes its first colour the selected one.
		assertEquals(A[0], ColoringStore.selectedColor);
		// the dark overlay moved to the tapped tile
		assertEquals(View.VISIBLE, tile(1).getChildAt(1).getVisibility());
		assertEquals(View.GONE, tile(0).getChildAt(1).getVisibility());
	}

	@Test
	public void savedPaletteSurvivesRestart() throws Exception
	{
		HorizontalListView list = openPalettes();
		assertEquals(1, list.getChildCount());
		// cancel saves nothing
		activity.m_buttonPaletteMore.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_cancel).performClick();
		idle();
		assertEquals(1, list.getChildCount());

		// Setting the current palette directly means the save stores B.
		AppState.currentPalette = B.clone();
		saveCurrentPalette();
		assertEquals(2, list.getChildCount());

		// Only SharedPreferences survive restart(), so the second tile can only come from the
		// saved keys.
		restart();
		list = openPalettes();
		assertEquals(2, list.getChildCount());
		assertArrayEquals(B, tile(1).colors);
	}

	@Test
	public void deletingPaletteRemovesItFromPreferences() throws Exception
	{
		stored(A, B);
		HorizontalListView list = openPalettes();
		assertEquals(3, list.getChildCount());
		// The first tile has no delete button.
		assertEquals(View.GONE, tile(0).getChildAt(3).getVisibility());
		// every tile shows its twelve swatches and, when saved, its delete button; the panel holds it
		for (int position = 0; position < 3; position++)
		{
			ViewGroup swatches = (ViewGroup) tile(position).getChildAt(2);
			assertEquals(12, swatches.getChildCount());
			assertInside(swatches.getChildAt(11), tile(position));
			if (position > 0)
				assertInside(tile(position).getChildAt(3), tile(position));
			assertInside(tile(position), activity.m_layoutHorizontalColor);
		}

		delete(1, R.id.btnDismiss);
		// Dismissing the dialog keeps both the tile and the stored keys.
		assertEquals(3, list.getChildCount());
		assertEquals("[1][2]", prefs().getString("COLORING_KEYS", null));
		// Deleting the first saved tile drops id 1 and its twelve ints, while B keeps id 2.
		delete(1, R.id.btnDeletePalette);
		assertEquals(2, list.getChildCount());
		assertArrayEquals(B, tile(1).colors);
		assertEquals("[2]", prefs().getString("COLORING_KEYS", null));
		assertFalse(prefs().contains("1_0"));
		assertEquals(B[11], prefs().getInt("2_11", 0));

		// a new save takes a key no stored palette holds, and B is deleted under its own key
		AppState.currentPalette = A.clone();
		saveCurrentPalette();
		// The new palette gets id 3 rather than reusing the freed 1.
		assertEquals("[2][3]", prefs().getString("COLORING_KEYS", null));
		assertEquals(B[0], prefs().getInt("2_0", 0));
		delete(1, R.id.btnDeletePalette);
		assertEquals("[3]", prefs().getString("COLORING_KEYS", null));
		assertFalse(prefs().contains("2_0"));
		assertArrayEquals(A, tile(1).colors);
	}

	@Test
	public void storeKeysAndPenPacketLayout()
	{
		AppState.currentPalette = A.clone();
		// Calling saveColors directly, with no panel open, writes ids in order.
		ColoringStore.saveColors(activity);
		AppState.currentPalette = B.clone();
		ColoringStore.saveColors(activity);
		assertEquals("[1][2]", prefs().getString("COLORING_KEYS", null));
		assertEquals(A[0], prefs().getInt("1_0", 0));
		assertEquals(B[11], prefs().getInt("2_11", 0));

		// 4 bytes per entry: id, red, green, blue; alpha dropped
		byte[] bytes = ColoringStore.encodeColors(new int[] { 1, 12 }, new int[] { 0xFF102030, 0x80FF0080 });
		// 0x80FF0080 becomes FF 00 80, with its 0x80 alpha discarded.
		assertArrayEquals(new byte[] { 1, 0x10, 0x20, 0x30, 12, (byte) 0xFF, 0, (byte) 0x80 }, bytes);
	}

	private static float centerX(View view)
	{
		return view.getX() + view.getWidth() / 2f;
	}

	private static float centerY(View view)
	{
		return view.getY() + view.getHeight() / 2f;
	}

	@Test
	public void stickerBarPlacesDragsBinsAndLowersForDrawing()
	{
		View root = activity.getWindow().getDecorView();
		View bar = activity.bottomBar;
		View pen = activity.m_buttonToolPen;
		// At the start the sticker bar sits at or below the bottom edge of the window, out of
		// view.
		assertTrue(bar.getY() >= root.getHeight());

		// Sticker raises the sticker bar over the tools and shows the bin over the canvas
		tap(activity.m_buttonToolSticker);
		// Once raised, the bar's top is at the window height minus the bar height plus 1, within 1
		// px.
		assertEquals(root.getHeight() - bar.getHeight() + 1, bar.getY(), 1f);
		assertTrue(screen(bar)[1] <= screen(pen)[1]);
		assertEquals(View.VISIBLE, activity.stickerOverlay.getVisibility());
		assertInside(activity.stickerOverlay, activity.m_layoutCanvas);

		tap(activity.findViewById(R.id.sticker_next_button));
		assertEquals(1, activity.m_scrollViewFlipper.getDisplayedChild());
		tap(activity.findViewById(R.id.sticker_prev_button));
		assertEquals(0, activity.m_scrollViewFlipper.getDisplayedChild());
		tap(activity.findViewById(R.id.sticker_next_button));
		ViewGroup page = (ViewGroup) activity.m_scrollViewFlipper.getCurrentView();
		// Tapping the first two stickers on the second page adds both to the sticker layer, in tap
		// order.
		tap(page.getChildAt(0));
		tap(page.getChildAt(1));
		ViewGroup layer = activity.m_layoutSticker;
		assertEquals(2, layer.getChildCount());
		View kept = layer.getChildAt(0);
		View binned = layer.getChildAt(1);
		for (View sticker : new View[] { kept, binned })
			assertInside(sticker, activity.m_layoutCanvas);

		// drag one to the middle of the canvas
		int[] canvas = screen(activity.m_layoutCanvas);
		float x = (canvas[0] + canvas[2]) / 2f;
		float y = (canvas[1] + canvas[3]) / 2f;
		drag(centerX(kept), centerY(kept), x, y);
		// The dragged sticker ends centred where the finger lifted, within 1 px.
		assertEquals(x, centerX(kept), 1f);
		assertEquals(y, centerY(kept), 1f);

		// and drop the other on the bin
		int[] bin = screen(activity.stickerOverlay);
		drag(centerX(binned), centerY(binned), (bin[0] + bin[2]) / 2f, (bin[1] + bin[3]) / 2f);
		assertEquals(1, layer.getChildCount());
		assertEquals(kept, layer.getChildAt(0));
		// Dropping a sticker on the bin removes it from both the layer and placedStickers.
		assertEquals(1, activity.placedStickers.size());

		// Hide lowers the bar: the tools are on screen again and Pen opens its dialog
		tap(activity.findViewById(R.id.custom_button));
		assertTrue(bar.getY() >= root.getHeight());
		tap(pen);
		ShadowDialog.getLatestDialog().findViewById(R.id.pen_dialog_pencil).performClick();
		idle();

		// a finger stroke across the canvas below the sticker draws
		PaintingView view = activity.m_cPaintingView;
		int[] paper = screen(view);
		// One sticker height below the kept sticker's centre, so the stroke passes under it rather
		// than dragging it.
		float row = y + kept.getHeight();
		drag(paper[0] + 10, row, paper[2] - 10, row);
		Bitmap pixels = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(pixels));
		// Subtracting the canvas top turns the screen row into a view row for getPixel.
		assertNotEquals(Color.WHITE, pixels.getPixel(view.getWidth() / 2, (int) row - paper[1]));
		// The drawing stroke neither added a sticker nor removed the kept one.
		assertEquals(1, layer.getChildCount());
	}
}
