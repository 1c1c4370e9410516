package com.solvara.coloringbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 12 (palettes) and 13 (stickers) through ColoringActivity's own controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteStickerJobsTest
{
	private static final int[]					A	= palette(0xFF102030);
	private static final int[]					B	= palette(0xFF405060);

	private ActivityController<ColoringActivity>	controller;
	private ColoringActivity					activity;

	private static int[] palette(int base)
	{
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

	// the static state a new process starts with, then the coloring screen
	private void launch() throws Exception
	{
		Field field = AppState.class.getDeclaredField("defaultPalette");
		field.setAccessible(true);
		int[] defaults = (int[]) field.get(null);
		AppState.savedPalettes = new ArrayList();
		AppState.paletteHistory = new ArrayList(Arrays.asList(new int[][] { defaults }));
		AppState.selectedFlags = new ArrayList<Boolean>(Arrays.asList(false));
		AppState.colorKeyMap = new HashMap<Integer, ColorPickerView>();
		AppState.currentPalette = defaults.clone();
		AppState.brushSize = 5;
		AppState.currentTool = 0;
		ColoringActivity.colorIndexFirst = ColoringActivity.colorIndexSecond = -1;
		ColoringActivity.colorIndexThird = ColoringActivity.colorIndexFourth = -1;
		ColoringActivity.colorIndexFifth = ColoringActivity.colorIndexSixth = -1;
		ColoringActivity.imageEdited = false;
		ColoringActivity.stickersLocked = false;
		controller = Robolectric.buildActivity(ColoringActivity.class).setup();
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
		return (ColorPickerView) activity.m_listColor.getChildAt(position);
	}

	private void saveCurrentPalette()
	{
		activity.m_buttonPaletteMore.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_ok).performClick();
		idle();
	}

	// the tile's delete button, then the dialog's delete
	private void delete(int position)
	{
		tile(position).getChildAt(3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDeletePalette).performClick();
		idle();
	}

	@Test
	public void tappingSavedPaletteRecoloursHalfCircle() throws Exception
	{
		stored(A);
		HorizontalListView list = openPalettes();
		assertEquals(2, list.getChildCount());

		tile(1).performClick();
		idle();

		assertArrayEquals(A, AppState.currentPalette);
		for (int i = 0; i < 12; i++)
		{
			View row = (View) activity.m_viewHalfCircleList.getAdapter().getItem(i);
			assertEquals(A[i], ((CircleItem) row.findViewById(R.id.bcvCircle)).getColor());
		}
		assertEquals(A[0], ColoringStore.selectedIndex);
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

		AppState.currentPalette = B.clone();
		saveCurrentPalette();
		assertEquals(2, list.getChildCount());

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
		assertEquals(View.GONE, tile(0).getChildAt(3).getVisibility());

		delete(1);
		assertEquals(2, list.getChildCount());
		assertArrayEquals(B, tile(1).colors);
		assertEquals("[2]", prefs().getString("COLORING_KEYS", null));
		assertFalse(prefs().contains("1_0"));
		assertEquals(B[11], prefs().getInt("2_11", 0));

		// a new save takes a key no stored palette holds, and B is deleted under its own key
		AppState.currentPalette = A.clone();
		saveCurrentPalette();
		assertEquals("[2][3]", prefs().getString("COLORING_KEYS", null));
		assertEquals(B[0], prefs().getInt("2_0", 0));
		delete(1);
		assertEquals("[3]", prefs().getString("COLORING_KEYS", null));
		assertFalse(prefs().contains("2_0"));
		assertArrayEquals(A, tile(1).colors);
	}

	@Test
	public void storeKeysAndPenPacketLayout()
	{
		AppState.currentPalette = A.clone();
		ColoringStore.saveColors(activity);
		AppState.currentPalette = B.clone();
		ColoringStore.saveColors(activity);
		assertEquals("[1][2]", prefs().getString("COLORING_KEYS", null));
		assertEquals(A[0], prefs().getInt("1_0", 0));
		assertEquals(B[11], prefs().getInt("2_11", 0));

		// 4 bytes per entry: id, red, green, blue; alpha dropped
		byte[] bytes = ColoringStore.encodeColors(new int[] { 1, 12 }, new int[] { 0xFF102030, 0x80FF0080 });
		assertArrayEquals(new byte[] { 1, 0x10, 0x20, 0x30, 12, (byte) 0xFF, 0, (byte) 0x80 }, bytes);
	}

	private void touch(int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.m_layoutSticker.dispatchTouchEvent(event);
		event.recycle();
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
	public void stickerPlacedDraggedAndBinned()
	{
		activity.m_buttonToolMore.performClick();
		idle();
		assertEquals(View.VISIBLE, activity.stickerOverlay.getVisibility());

		activity.findViewById(R.id.sticker_next_button).performClick();
		idle();
		assertEquals(1, activity.m_scrollViewFlipper.getDisplayedChild());
		activity.findViewById(R.id.sticker_prev_button).performClick();
		idle();
		assertEquals(0, activity.m_scrollViewFlipper.getDisplayedChild());

		((ViewGroup) activity.m_scrollViewFlipper.getCurrentView()).getChildAt(0).performClick();
		idle();
		ViewGroup layer = activity.m_layoutSticker;
		assertEquals(1, layer.getChildCount());
		View sticker = layer.getChildAt(0);
		int[] canvas = new int[2];
		activity.m_layoutCanvas.getLocationOnScreen(canvas);
		assertTrue(sticker.getWidth() > 0);
		assertTrue(sticker.getX() >= canvas[0] && sticker.getY() >= canvas[1]);
		assertTrue(sticker.getX() + sticker.getWidth() <= canvas[0] + activity.m_layoutCanvas.getWidth());
		assertTrue(sticker.getY() + sticker.getHeight() <= canvas[1] + activity.m_layoutCanvas.getHeight());

		// drag it to the middle of the canvas
		float x = canvas[0] + activity.m_layoutCanvas.getWidth() / 2f;
		float y = canvas[1] + activity.m_layoutCanvas.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, centerX(sticker), centerY(sticker));
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle();
		assertEquals(x, centerX(sticker), 1f);
		assertEquals(y, centerY(sticker), 1f);
		assertEquals(1, layer.getChildCount());

		// and drop it on the bin
		int[] bin = new int[2];
		activity.stickerOverlay.getLocationOnScreen(bin);
		float bx = bin[0] + activity.stickerOverlay.getWidth() / 2f;
		float by = bin[1] + activity.stickerOverlay.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, bx, by);
		touch(MotionEvent.ACTION_UP, bx, by);
		idle();
		assertEquals(0, layer.getChildCount());
		assertTrue(activity.pendingPackets.isEmpty());
	}
}
