/*
 * Drives the coloring screen through its own buttons and touch events, then reads back real pixels
 * by drawing the painting view into an ARGB bitmap. Each test starts from start(). It sets the two
 * first-run preference flags to false and takes the launcher's next started intent, which must
 * name ColoringActivity. It builds that screen from the intent and makes AsyncTasks run inline.
 * Helpers turn view positions into dispatched MotionEvents and count exact colour matches down one
 * pixel column. The tests cover brush sizes and the water brush, a bucket fill inside an artwork
 * outline, the eraser, both reset paths, a gallery photo served by a local content provider,
 * saving a PNG, and flood-fill tolerance.
 */
package com.solvara.coloringbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.solvara.coloringbook.config.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Coloring screen jobs 6-11 through ColoringActivity's own controls, with real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-mdpi")
public class ColoringJobsTest
{
	private ColoringActivity	activity;
	private PaintingView		view;

	@Before
	public void start()
	{
		// a user who has been through the first run and the pen guide: the launcher opens coloring
		RuntimeEnvironment.getApplication().getSharedPreferences("UFRO_SHARE_DATA", 0).edit()
				.putBoolean("FIRSTENTER_KEYS", false).putBoolean("FIRSTCONNECT_KEYS", false).commit();
		Activity launcher = Robolectric.buildActivity(ChooseModeActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ColoringActivity.class.getName(), next.getComponent().getClassName());
		// The screen is built from the launcher's own intent, so whatever extras the launcher sets
		// reach onCreate just as on a device.
		activity = Robolectric.buildActivity(ColoringActivity.class, next).setup().get();
		// Draining the main looper runs posted layout work, so the canvas has its measured size
		// before the size check below.
		shadowOf(Looper.getMainLooper()).idle();
		// the app's AsyncTasks run at once; their results come through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		view = activity.m_cPaintingView;
		// Precondition for the helpers: stroke and count compute their coordinates from the view
		// size, and a canvas of 100 px or less would squeeze the bands together.
		assertTrue(view.getWidth() > 100 && view.getHeight() > 100);
	}

	/**
	 * Renders the view's current drawing into a fresh bitmap of exactly its size, so getPixel
	 * takes view-local coordinates.
	 */
	private Bitmap canvasPixels()
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void touch(View target, int action, float x, float y)
	{
		// Down time, event time and meta state are all 0. The coordinates are taken relative to
		// whichever view receives the event.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	// a tap on the screen at the view's centre, through the window
	private void tap(View target)
	{
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		View window = activity.getWindow().getDecorView();
		// The centre is the on-screen top-left plus half the size. Sending the event to the decor
		// view lets the window's hit testing choose the receiver, so a control lying under another
		// view would not get the tap.
		touch(window, MotionEvent.ACTION_DOWN, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
		touch(window, MotionEvent.ACTION_UP, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
		// Idling runs click handlers and anything they post before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// a horizontal finger stroke across the middle three fifths of the canvas at height y
	private void stroke(int y)
	{
		int w = view.getWidth();
		// Example with w = 500: the finger goes down at x 100 and moves in 12 steps of 25 px to
		// 400, then lifts at 4*w/5 = 400. The first point uses integer division, while the moves
		// use float steps.
		touch(view, MotionEvent.ACTION_DOWN, w / 5, y);
		for (int i = 1; i <= 12; i++)
			touch(view, MotionEvent.ACTION_MOVE, w / 5 + i * (3 * w / 5) / 12f, y);
		touch(view, MotionEvent.ACTION_UP, 4 * w / 5, y);
	}

	// pixels of the given colour in column x between rows from and to
	private static int count(Bitmap bitmap, int x, int from, int to, int color)
	{
		// The row range is half-open, from inclusive and to exclusive. Only exact ARGB matches
		// count, so blended edge pixels are left out.
		int n = 0;
		for (int y = from; y < to; y++)
			if (bitmap.getPixel(x, y) == color)
				n++;
		return n;
	}

	private int pickColor(int position)
	{
		// Scrolling the half-circle to a position selects that swatch. The returned colour is read
		// from AppState.currentPalette, so the assertions compare against the palette entry rather
		// than a fixed colour.
		activity.m_viewHalfCircleList.jumpToPosition(position);
		return AppState.currentPalette[position];
	}

	@Test
	public void strokeDrawsInPaletteColourAndRadioSize()
	{
		int color = pickColor(3);
		int h = view.getHeight();
		// the sizes are tapped on screen, in the tool bar below the canvas
		int[] sizes = new int[2];
		activity.mode_radio1.getLocationOnScreen(sizes);
		int[] canvas = new int[2];
		view.getLocationOnScreen(canvas);
		// The size radios must lie below the canvas. Otherwise the window-routed taps could land
		// on the canvas and draw instead of selecting a size.
		assertTrue(sizes[1] >= canvas[1] + h);
		tap(activity.mode_radio1);
		// Each size paints its own row: small at a quarter of the height, medium at the middle,
		// large at three quarters.
		stroke(h / 4);
		tap(activity.mode_radio2);
		stroke(h / 2);
		tap(activity.mode_radio3);
		stroke(3 * h / 4);
		// the water brush from the pen dialog lays a translucent wash
		activity.m_buttonToolPen.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pen_dialog_water_brush).performClick();
		assertEquals(PenType.WATER_BRUSH, view.getPenType());
		stroke(h / 10);

		Bitmap pixels = canvasPixels();
		int x = view.getWidth() / 2;
		// The bands are centred on the three strokes. For h = 400 they are rows 50–150, 150–250
		// and 250–400, and the water stroke at row 40 stays outside all of them.
		int thin = count(pixels, x, h / 8, 3 * h / 8, color);
		int medium = count(pixels, x, 3 * h / 8, 5 * h / 8, color);
		int wide = count(pixels, x, 5 * h / 8, h, color);
		assertTrue(thin > 0);
		assertTrue("medium brush " + medium + " vs small " + thin, medium > thin);
		assertTrue("large brush " + wide + " vs medium " + medium, wide > medium);
		// The boundary row between the small and medium strokes stays white, which shows the two
		// bands do not overlap.
		assertEquals(Color.WHITE, pixels.getPixel(x, 3 * h / 8));
		int wash = pixels.getPixel(x, h / 10);
		assertTrue(wash != color && wash != Color.WHITE);
		// The wash's blue channel should sit two thirds of the way from the palette blue towards
		// white, within 25. For a blue of 30 that is 30 + 225*2/3 = 180.
		assertEquals(Color.blue(color) + (255 - Color.blue(color)) * 2 / 3, Color.blue(wash), 25);
	}

	@Test
	public void bucketFillsInsideArtOutlineOnly()
	{
		// art 1 from the artworks grid that the half-circle menu button opens (cell 0 holds the
		// gallery and camera buttons)
		activity.m_buttonHalfCircleMenuButton.performClick();
		// The view argument is null. The position and id are both 2.
		activity.gridViewCollection.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.m_imageViewLogo.getVisibility());

		int color = pickColor(5);
		activity.m_buttonBucket.performClick();
		int cx = view.getWidth() / 2;
		int cy = view.getHeight() / 2;
		// A bucket tap at the centre of the canvas, which is expected to fall inside the artwork's
		// outline.
		touch(view, MotionEvent.ACTION_DOWN, cx, cy);
		touch(view, MotionEvent.ACTION_UP, cx, cy);

		Bitmap pixels = canvasPixels();
		assertEquals(color, pixels.getPixel(cx, cy));
		assertEquals(color, pixels.getPixel(cx + 10, cy - 10));
		// Two opposite corners staying white show the fill stopped at the outline instead of
		// flooding the whole canvas.
		assertEquals(Color.WHITE, pixels.getPixel(view.getWidth() - 3, view.getHeight() - 3));
		assertEquals(Color.WHITE, pixels.getPixel(3, 3));
	}

	@Test
	public void eraserPaintsBackgroundBack()
	{
		int color = pickColor(1);
		int y = view.getHeight() / 2;
		stroke(y);
		int x = view.getWidth() / 2;
		assertEquals(color, canvasPixels().getPixel(x, y));

		activity.m_buttonToolEraser.performClick();
		stroke(y);
		Bitmap pixels = canvasPixels();
		// All 17 rows within 8 px of the stroke line are back to white, so the eraser line is at
		// least that wide and paints the background colour.
		for (int row = y - 8; row <= y + 8; row++)
			assertEquals(Color.WHITE, pixels.getPixel(x, row));
	}

	@Test
	public void resetButtonAndResetConfirmClearCanvasAndStickers()
	{
		int color = pickColor(2);
		int y = view.getHeight() / 2;
		stroke(y);
		assertEquals(color, canvasPixels().getPixel(view.getWidth() / 2, y));

		// The clean button gets a raw down and up at its local (1,1) rather than a performClick.
		touch(activity.m_buttonClean, MotionEvent.ACTION_DOWN, 1, 1);
		touch(activity.m_buttonClean, MotionEvent.ACTION_UP, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reset_confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Color.WHITE, canvasPixels().getPixel(view.getWidth() / 2, y));

		stroke(y);
		// Adds a plain child to the sticker layer, so the child count can show whether the reset
		// button also clears stickers.
		activity.m_layoutSticker.addView(new View(activity));
		// This second reset path runs with no confirmation dialog, and still clears both the
		// strokes and the sticker layer.
		activity.findViewById(R.id.reset_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.WHITE, canvasPixels().getPixel(view.getWidth() / 2, y));
		assertEquals(0, activity.m_layoutSticker.getChildCount());
	}

	/**
	 * Answers every query on its authority with one row holding path, or with an empty cursor when
	 * path is null. The other operations do nothing.
	 */
	public static class Photos extends ContentProvider
	{
		/**
		 * Static, so the test can set it before or after Robolectric creates the provider
		 * instance.
		 */
		static String	path;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// The cursor's columns are whatever projection the caller asks for. The single value
			// matches a one-column projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path != null)
				cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	@Test
	public void galleryPhotoGoesOnCanvas() throws Exception
	{
		// a photo: left half red, right half blue
		Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Canvas right = new Canvas(photo);
		// After clipping to x 100–199, drawColor paints only the right half blue. Columns 0–99
		// stay red.
		right.clipRect(100, 0, 200, 100);
		right.drawColor(Color.BLUE);
		File file = new File(activity.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so after decoding the red and blue come back exact and can be compared
		// with assertEquals.
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Photos.path = file.getAbsolutePath();
		Robolectric.setupContentProvider(Photos.class, "photos");

		// the gallery button in the artworks panel's first cell, tapped on screen, asks once
		tap(activity.m_buttonHalfCircleMenuButton);
		ArrayList<View> labels = new ArrayList<View>();
		// Finds every view in the grid's first cell whose text contains the gallery label. The tap
		// goes to the label's parent.
		activity.gridViewCollection.getChildAt(0).findViewsWithText(labels, activity.getString(R.string.gallery_button_label),
				View.FIND_VIEWS_WITH_TEXT);
		tap((View) labels.get(0).getParent());
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
		// A second read returning null proves the gallery button started exactly one activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The pick result is delivered directly with request code 1, as if the gallery had
		// returned the URI.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap pixels = canvasPixels();
		int y = view.getHeight() / 2;
		// The photo covers the canvas, so the left quarter shows red and the right quarter shows
		// blue.
		assertEquals(Color.RED, pixels.getPixel(view.getWidth() / 4, y));
		assertEquals(Color.BLUE, pixels.getPixel(3 * view.getWidth() / 4, y));

		// a provider that finds no such photo leaves the picture
		Photos.path = null;
		// With path null the provider returns an empty cursor. The canvas must keep the earlier
		// photo.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/2")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, canvasPixels().getPixel(view.getWidth() / 4, y));
	}

	@Test
	public void saveWritesPngOfCanvas()
	{
		int color = pickColor(4);
		int y = view.getHeight() / 2;
		stroke(y);
		File dir = new File(AppState.getWorkBookPath());
		// Emptying the workbook directory first means the single file found afterwards can only
		// come from this save.
		for (File old : dir.listFiles())
			old.delete();

		activity.findViewById(R.id.actions_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		// The name must be eight digits, an underscore, six digits and .png.
		assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(view.getWidth(), png.getWidth());
		assertEquals(view.getHeight(), png.getHeight());
		assertEquals(color, png.getPixel(view.getWidth() / 2, y));
		// the whole picture and nothing else: no control over the canvas, not even in the lower
		// right corner where the brush sizes once lay
		Bitmap pixels = canvasPixels();
		assertEquals(Color.WHITE, png.getPixel(png.getWidth() - 20, png.getHeight() - 10));
		// Samples every fifth column and every third row, and compares them with the on-screen
		// rendering of the same view.
		for (int x = 0; x < png.getWidth(); x += 5)
			for (int row = 0; row < png.getHeight(); row += 3)
				assertEquals(x + "," + row, pixels.getPixel(x, row), png.getPixel(x, row));
		// A dialog with an OK button is showing after the save.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button));
	}

	@Test
	public void floodFillMatchesExactlyAtZoomZeroElsePerChannel()
	{
		// The near colour differs from the base only in red, by 5. The far colour differs only in
		// blue, by 30.
		int base = Color.rgb(100, 100, 100);
		int near = Color.rgb(105, 100, 100);
		int far = Color.rgb(100, 100, 130);
		int fill = Color.GREEN;

		// a tap at the top left corner
		AppState.fillTolerance = 0;
		Bitmap bitmap = row(base, near, far);
		// With tolerance 0 only exact base pixels match. The fill goes around the near pixel at
		// (4,1) without recolouring it, and still reaches (5,1) through its neighbours.
		new FloodFill(bitmap, base, fill).floodFill(0, 0);
		assertEquals(fill, bitmap.getPixel(2, 1));
		assertEquals(near, bitmap.getPixel(4, 1));
		assertEquals(fill, bitmap.getPixel(5, 1));
		assertEquals(far, bitmap.getPixel(7, 1));

		AppState.fillTolerance = 25;
		bitmap = row(base, near, far);
		FloodFill tolerant = new FloodFill(bitmap, base, fill);
		// The fill gets setTolerance(10) with AppState.fillTolerance at 25. The near pixel (off by
		// 5) is filled and the far pixel (off by 30) is not.
		tolerant.setTolerance(10);
		tolerant.floodFill(0, 0);
		assertEquals(fill, bitmap.getPixel(4, 1));
		assertEquals(far, bitmap.getPixel(7, 1));
		// The static tolerance is restored because AppState outlives this test.
		AppState.fillTolerance = 0;
	}

	private static Bitmap row(int base, int near, int far)
	{
		// A 10×4 grid of the base colour, with the near pixel at (4,1) and the far pixel at (7,1).
		Bitmap bitmap = Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(base);
		bitmap.setPixel(4, 1, near);
		bitmap.setPixel(7, 1, far);
		return bitmap;
	}
}
