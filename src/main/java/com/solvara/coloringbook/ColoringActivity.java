/*
 * Runs the coloring screen and its Bluetooth Low Energy link to a pen device. onCreate inflates
 * the layout, creates the shared static BluetoothController on API levels above 17, finds every
 * view, builds the half-circle color menu and the sticker pages, and attaches listeners. The
 * helpers take the activity as an argument and change its fields, with the static sticker flags,
 * static color indices and the static controller shared with other classes. GATT callbacks follow
 * a fixed order: services are discovered, characteristics are listed, then notifications and reads
 * bring a progress byte and palette records. Any view work from a callback is posted through
 * runOnUiThread, and onWriteFinished sends queued packets one at a time.
 */
package com.solvara.coloringbook;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solvara.coloringbook.bluetooth.BluetoothController;
import com.solvara.coloringbook.bluetooth.BluetoothServices;
import com.solvara.coloringbook.bluetooth.BluetoothUuids;
import com.solvara.coloringbook.bluetooth.GattCallback;
import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.ColoringStore;
import com.solvara.coloringbook.halfcircle.CircleListView;
import com.solvara.coloringbook.halfcircle.CircleProgressView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;

public class ColoringActivity extends Activity implements GattCallback
{
	/**
	 * Static sticker-drag state. onCreate does not reset these, so their values carry over from an
	 * earlier instance of the activity.
	 */
	static float				stickerStartX;
	static float				stickerStartY;
	static boolean				m_bStickerTool;
	static boolean				stickersLocked;
	static boolean				stickerOverBin;

	// Screen bounds of the canvas and of the sticker bin, negative until first measured.
	static int					canvasScreenX				= -1;
	static int					canvasScreenY				= -1;
	static int					canvasWidth					= -1;
	static int					canvasHeight				= -1;
	static int					binScreenX					= -1;
	static int					binScreenY					= -1;

	/**
	 * Filled from Build.VERSION.SDK_INT in onCreate and used there to decide whether a
	 * BluetoothController is created.
	 */
	private static int			apiVersion;

	/**
	 * All six indices start at -1 and are static, so any value written to them outlives a single
	 * activity instance.
	 */
	static int					m_idxPenColor				= -1;
	static int					m_idxLastPenColor			= -1;
	static int					m_idxPressedColor			= -1;
	static int					m_idxLastPressedColor		= -1;
	static int					m_idxSelectedColor			= -1;
	static int					m_idxLastSelectedColor		= -1;

	/**
	 * Created in onCreate only above API 17 and set back to null in onDestroy. readBatteryLevel,
	 * onResume and onDestroy check it for null before using it.
	 */
	static BluetoothController	bluetoothController			= null;

	/**
	 * Standard Bluetooth Battery Service (0x180F) and Battery Level characteristic (0x2A19),
	 * written in full on the Bluetooth base UUID.
	 */
	private final static UUID	batteryServiceUuid			= UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
	final static UUID			batteryLevelUuid			= UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	private Button				m_buttonActions;
	private Button				m_buttonScrollDown;
	private Button				m_buttonScrollUp;
	private Button				m_buttonCustom;
	Button						m_buttonPaletteMore;
	ImageButton					m_buttonCloseGuide;
	private RadioGroup			mode_radioGroup;
	RadioButton					mode_radio1;
	RadioButton					mode_radio2;
	RadioButton					mode_radio3;
	ImageView					stickerOverlay;
	ImageView					m_imageviewArrowLeft;
	ImageView					m_imageviewArrowRight;
	ImageView					m_imageviewGuide;
	ImageView					m_imageviewDim;
	TextView					m_textviewGuide;
	CircleProgressView			m_viewHalfCircleProgress;
	ViewFlipper					m_scrollViewFlipper;
	HorizontalListView			m_listColor;
	/**
	 * Y translation of a lowered tool button or a hidden mode panel. A value of 0 means raised or
	 * shown. onCreate sets it from the tool_panel_offset dimension.
	 */
	float						panelOffset					= 0;
	/**
	 * onCreate sets this to PEN. selectTool reads the old value to lower the previous tool's
	 * button and only then stores the new mode.
	 */
	ToolMode					m_currentToolMode;
	ImageAdapter				thumbnailAdapter;
	ArtworkAdapter				m_colorAdapter;
	boolean						pendingRefresh;
	boolean						menuSlidOut;
	Activity					m_CurrentActivity;
	FrameLayout					m_layoutCanvas;
	RelativeLayout				m_layoutIntro;
	ImageView					m_imageviewGuideArrow;
	TextView					m_textviewIntro2;
	TextView					m_textviewIntro3;
	private TextView			m_textviewIntro1;
	Activity					aActivity;
	GattCallback				activityRef;
	/**
	 * Created empty in onCreate. pendingStickerResource starts at -1 and selectedStickerIndex at 0
	 * there as well.
	 */
	ArrayList<CenteredIconView>	placedStickers;
	int							pendingStickerResource;
	int							selectedStickerIndex;
	CircleListView				m_viewHalfCircleList;
	/**
	 * Filled in onCharacteristicsListed. Each ready flag turns true on the first read or
	 * notification from its characteristic, and both are cleared when the color service is
	 * discovered again.
	 */
	private BluetoothGattCharacteristic	primaryCharacteristic;
	private BluetoothGattCharacteristic	secondaryCharacteristic;
	boolean						primaryReady;
	boolean						secondaryReady;
	ImageView					m_imageviewGuideLine;
	Timer						batteryTimer;
	/**
	 * Stops connectStrongestDevice from starting a second connection. Only clearConnecting sets it
	 * back to false.
	 */
	boolean						m_bConnecting;
	ImageView					m_imageViewLogo;
	FrameLayout					m_layoutGuide;
	FrameLayout					defaultFrame;
	RelativeLayout				m_layoutSticker;
	RelativeLayout				bottomBar;
	GridView					gridViewCollection;
	RelativeLayout				mVisibleBottomMenu;
	ColoringView				m_viewColor;
	private RelativeLayout		m_layoutDrawCirlceView;
	LinearLayout				thumbnailContainer;
	LinearLayout				m_layoutHorizontalColor;
	private LinearLayout		mode_layout;
	RelativeLayout				m_layoutGuidePanel;
	RelativeLayout				m_layoutGuideHint;
	PaintingView				m_cPaintingView;
	Button						m_buttonClean;
	Button						m_buttonToolPen;
	Button						m_buttonBucket;
	Button						m_buttonToolSticker;
	Button						m_buttonToolEraser;
	Button						m_buttonPalette;
	Button						m_buttonHalfCircleMenuButton;
	private Button				m_buttonInfo;
	private Button				m_buttonReset;
	private Button				m_buttonSound;
	/**
	 * Set to true by onActivityResult once a gallery or camera picture has been accepted.
	 */
	boolean						imageFromGallery			= false;
	/**
	 * Raw table from device address (String) to signal strength (Integer). connectStrongestDevice
	 * reads it and then sets it to null.
	 */
	Hashtable					rssiByAddress				= null;
	boolean						m_bProgressPlaced			= false;
	int							m_iLayoutCount				= 0;

	/**
	 * Both listeners are created with this activity, so each holds a reference to it for its whole
	 * lifetime.
	 */
	private BroadcastReceiver	m_bluetoothReceiver			= new BluetoothStateReceiver(this);
	private View.OnClickListener	onClickListener			= new ToggleOverlayListener(this);

	/**
	 * Looks up the artworks container and grid again, fills a new ImageAdapter from
	 * AppState.artFiles, and routes taps on grid items to ArtworkItemClickListener.
	 */
	static void initThumbnailGrid(ColoringActivity activity)
	{
		activity.thumbnailContainer = (LinearLayout) activity.findViewById(R.id.artworks_container);
		activity.gridViewCollection = (GridView) activity.findViewById(R.id.artworks_grid);
		activity.thumbnailAdapter = new ImageAdapter(activity);
		activity.thumbnailAdapter.setImages(AppState.artFiles, activity.m_CurrentActivity);
		activity.gridViewCollection.setAdapter(activity.thumbnailAdapter);
		activity.gridViewCollection.setOnItemClickListener(new ArtworkItemClickListener(activity));
	}

	/**
	 * Builds the palette adapter, connects it to the half-circle list and shows the palette-more
	 * button. That list is whatever setupHalfCircleMenu built, so this call belongs after that
	 * method.
	 */
	static void initColorList(ColoringActivity activity)
	{
		activity.m_colorAdapter = new ArtworkAdapter(activity);
		activity.m_colorAdapter.setColorPicker(activity.m_viewHalfCircleList);
		activity.m_listColor.setAdapter(activity.m_colorAdapter);
		if (activity.m_buttonPaletteMore != null && activity.m_buttonPaletteMore.getVisibility() != View.VISIBLE)
		{
			activity.m_buttonPaletteMore.setVisibility(View.VISIBLE);
		}
	}

	// Connects to the entry of rssiByAddress with the highest value.
	static void connectStrongestDevice(ColoringActivity activity)
	{
		if (!activity.m_bConnecting)
		{
			if (bluetoothController != null)
			{
				// The previous connection is closed before a new address is tried, so two links
				// are never open through this controller.
				bluetoothController.close();
			}

			String address;
			if (activity.rssiByAddress != null)
			{
				// The sentinel lies below any real RSSI, so the first entry always replaces it.
				int best = -100000000;
				// When rssiByAddress is null or empty, no key is chosen and the address stays empty.
				address = "";
				for (String key : (Set<String>) activity.rssiByAddress.keySet())
				{
					int value = (Integer) activity.rssiByAddress.get(key);
					if (value > best)
					{
						best = value;
						address = key;
					}
				}
			}
			else
			{
				address = "";
			}

			// The ranking is dropped once it has been used, so the next connection starts from a
			// fresh rssiByAddress.
			activity.rssiByAddress = null;
			bluetoothController.connect(address);
			// Stays true until clearConnecting is called, so further calls do nothing until then.
			activity.m_bConnecting = true;
		}
	}

	/**
	 * Returns start_range plus a random offset in [0, int_length). Example: start 100 and length
	 * 50 give a value from 100 to 149. If nextInt throws, which happens for a length of 0 or less,
	 * the fallback |start_range| + |int_length / 2| is returned instead. For example, start -10
	 * and length -6 return 10 + 3 = 13.
	 */
	private static int randomInRange(int start_range, int int_length)
	{
		int nspread = int_length;
		int nswing = Math.abs(nspread / 2);

		Random random = new Random();

		int rslt = Math.abs(start_range) + nswing;
		try
		{
			rslt = random.nextInt(nspread) + start_range;
		}
		catch (Exception e) {}

		return rslt;
	}

	/**
	 * Static entry point that lets helper classes load an asset bitmap through this activity's
	 * AssetManager.
	 */
	static Bitmap readAssetBitmap(ColoringActivity activity, String path)
	{
		return activity.loadAssetBitmap(path);
	}

	/**
	 * Returns null when the asset cannot be opened, when decoding runs out of memory or throws, or
	 * when BitmapFactory cannot decode the stream. After a successful open, the stream is closed
	 * whatever the decode result.
	 */
	private Bitmap loadAssetBitmap(String path)
	{
		Bitmap arc_or_null = null;

		AssetManager assetManager = this.getAssets();

		InputStream istr;
		try
		{
			istr = assetManager.open(path);

			try
			{
				arc_or_null = BitmapFactory.decodeStream(istr);
			}
			catch (OutOfMemoryError error)
			{
				// Asks for garbage collection and finalization so memory can be freed after a
				// failed large decode. The result stays null.
				System.gc();
				System.runFinalization();
				arc_or_null = null;
			}
			catch (Exception e) {}

			try
			{
				istr.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return arc_or_null;
	}

	/**
	 * Clears only the activity's grid field. The view passed in is left as it is.
	 */
	static void clearGridView(ColoringActivity activity, GridView view)
	{
		activity.gridViewCollection = null;
	}

	static void clearThumbnailAdapter(ColoringActivity activity, ImageAdapter adapter)
	{
		activity.thumbnailAdapter = null;
	}

	/**
	 * For each of the four tools, the button is raised to translation 0 when it is the new mode
	 * and lowered to panelOffset when it was the old mode. All other buttons are left alone.
	 * Choosing the current mode again only raises it again. Pen and eraser open the mode panel;
	 * bucket and sticker close it.
	 */
	static void selectTool(ColoringActivity activity, ToolMode mode)
	{
		if (mode == ToolMode.PEN)
		{
			PaintingView.exitStickerMode();
			// The raised pen image depends on the pen type. Pencil and pen use their 125x125
			// drawables, while crayon and water brush use their raised drawables.
			if (activity.m_cPaintingView.getPenType() == PenType.PENCIL)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.pencil_125x125);
			}
			else if (activity.m_cPaintingView.getPenType() == PenType.CRAYON)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.tool_crayon_raised);
			}
			else if (activity.m_cPaintingView.getPenType() == PenType.WATER_BRUSH)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.tool_water_brush_raised);
			}
			else if (activity.m_cPaintingView.getPenType() == PenType.PEN)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.pen_125x125);
			}
			activity.m_buttonToolPen.animate().translationY(0).start();
			activity.showToolPanel();
		}
		else if (activity.m_currentToolMode == ToolMode.PEN)
		{
			if (activity.m_cPaintingView.getPenType() == PenType.PENCIL)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.tool_pencil_lowered);
			}
			else if (activity.m_cPaintingView.getPenType() == PenType.CRAYON)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.tool_crayon_lowered);
			}
			else if (activity.m_cPaintingView.getPenType() == PenType.WATER_BRUSH)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.tool_water_brush_lowered);
			}
			else if (activity.m_cPaintingView.getPenType() == PenType.PEN)
			{
				activity.m_buttonToolPen.setBackgroundResource(R.drawable.tool_pen_lowered);
			}
			activity.m_buttonToolPen.animate().translationY(activity.panelOffset).start();
		}

		if (mode == ToolMode.BUCKET)
		{
			PaintingView.exitStickerMode();
			activity.m_buttonBucket.setBackgroundResource(R.drawable.tool_bucket_raised);
			activity.m_buttonBucket.animate().translationY(0).start();
			activity.hideToolPanel();
		}
		else if (activity.m_currentToolMode == ToolMode.BUCKET)
		{
			activity.m_buttonBucket.setBackgroundResource(R.drawable.tool_bucket_lowered);
			activity.m_buttonBucket.animate().translationY(activity.panelOffset).start();
		}

		if (mode == ToolMode.ERASER)
		{
			PaintingView.exitStickerMode();
			activity.m_buttonToolEraser.setBackgroundResource(R.drawable.tool_eraser_raised);
			activity.m_buttonToolEraser.animate().translationY(0).start();
			activity.showToolPanel();
		}
		else if (activity.m_currentToolMode == ToolMode.ERASER)
		{
			activity.m_buttonToolEraser.setBackgroundResource(R.drawable.tool_eraser_lowered);
			activity.m_buttonToolEraser.animate().translationY(activity.panelOffset).start();
		}

		// In sticker mode the palette button is made unclickable and lowered, and scrolling of the
		// half-circle list is turned off. Leaving sticker mode below reverses each of these steps.
		if (mode == ToolMode.STICKER)
		{
			activity.m_buttonToolSticker.setBackgroundResource(R.drawable.tool_sticker_raised);
			activity.m_buttonToolSticker.animate().translationY(0).start();
			activity.hideToolPanel();
			activity.m_buttonPalette.setClickable(false);
			activity.m_buttonPalette.setBackgroundResource(R.drawable.tool_palette_disabled);
			activity.m_buttonPalette.animate().translationY(activity.panelOffset).start();
			PaintingView.enterStickerMode();
			if (activity.m_viewHalfCircleList != null)
			{
				activity.m_viewHalfCircleList.setScrollEnabled(false);
			}
		}
		else if (activity.m_currentToolMode == ToolMode.STICKER)
		{
			PaintingView.exitStickerMode();
			activity.m_buttonToolSticker.setBackgroundResource(R.drawable.tool_sticker_lowered);
			activity.m_buttonToolSticker.animate().translationY(activity.panelOffset).start();
			activity.m_buttonPalette.setClickable(true);
			activity.m_buttonPalette.setBackgroundResource(R.drawable.tool_palette_raised);
			activity.m_buttonPalette.animate().translationY(0).start();
			// Leaving sticker mode also hides the sticker bin and clears stickersLocked, so
			// resetDrawing can clear the canvas again.
			activity.stickerOverlay.setVisibility(View.GONE);
			stickersLocked = false;
			if (activity.m_viewHalfCircleList != null)
			{
				activity.m_viewHalfCircleList.setScrollEnabled(true);
			}
			PaintingView.exitStickerMode();
		}

		// Stored last, because every else-branch above needs the previous mode to know which
		// button to lower.
		activity.m_currentToolMode = mode;
	}

	/**
	 * Both branches check the guide panel's visibility first, so repeated calls with the same
	 * argument change nothing. Showing the guide stops the coloring view from intercepting
	 * touches, and hiding it allows interception again.
	 */
	static void showGuide(ColoringActivity activity, boolean show)
	{
		if (show)
		{
			if (activity.m_layoutGuidePanel.getVisibility() != View.VISIBLE)
			{
				activity.m_imageviewDim.setAlpha(1f);
				activity.m_imageviewDim.setVisibility(View.VISIBLE);
				activity.m_layoutGuidePanel.setAlpha(1f);
				activity.m_layoutGuidePanel.setVisibility(View.VISIBLE);
				activity.m_imageviewGuideArrow.setVisibility(View.VISIBLE);
				activity.m_imageviewGuideLine.setVisibility(View.VISIBLE);
				activity.m_textviewIntro2.setVisibility(View.VISIBLE);
				activity.m_textviewIntro3.setVisibility(View.VISIBLE);
				activity.m_layoutGuide.setVisibility(View.VISIBLE);
				activity.m_buttonCloseGuide.setVisibility(View.VISIBLE);
				activity.m_textviewGuide.setVisibility(View.GONE);
				activity.m_viewColor.setInterceptEnabled(false);
			}
		}
		else if (activity.m_layoutGuidePanel.getVisibility() == View.VISIBLE)
		{
			activity.m_imageviewDim.setVisibility(View.GONE);
			activity.m_layoutGuidePanel.setVisibility(View.GONE);
			activity.m_imageviewGuideArrow.setVisibility(View.GONE);
			activity.m_imageviewGuideLine.setVisibility(View.GONE);
			activity.m_textviewIntro2.setVisibility(View.GONE);
			activity.m_textviewIntro3.setVisibility(View.GONE);
			activity.m_layoutGuide.setVisibility(View.GONE);
			activity.m_buttonCloseGuide.setVisibility(View.GONE);
			activity.m_viewColor.setInterceptEnabled(true);
		}
	}

	/**
	 * Returns {x, y}, each from randomInRange. Example: x = 0 and xRange = 200 give an x from 0 to
	 * 199.
	 */
	static int[] randomPosition(ColoringActivity activity, int x, int xRange, int y, int yRange)
	{
		return new int[] { randomInRange(x, xRange), randomInRange(y, yRange) };
	}

	/**
	 * Sets the flag to true no matter what enabled holds.
	 */
	static void setProgressPlaced(ColoringActivity activity, boolean enabled)
	{
		activity.m_bProgressPlaced = true;
	}

	/**
	 * Does nothing while stickers are locked. Otherwise it clears the painting, runs RefreshTask,
	 * and removes every sticker view from the sticker layer.
	 */
	static void resetDrawing(ColoringActivity activity)
	{
		if (!stickersLocked)
		{
			if (activity.m_cPaintingView != null)
			{
				activity.m_cPaintingView.clearCanvas();
				new RefreshTask(activity).execute();
			}
			if (activity.m_layoutSticker != null)
			{
				activity.m_layoutSticker.removeAllViews();
			}
		}
	}

	/**
	 * Always hides the intro controls, whatever value visibility holds.
	 */
	static void hideControls(ColoringActivity activity, int visibility)
	{
		activity.setControlsVisibility(View.GONE);
	}

	/**
	 * Always sets the flag to true, whatever value pending holds.
	 */
	static void setMenuSlidOut(ColoringActivity activity, boolean pending)
	{
		activity.menuSlidOut = true;
	}

	/**
	 * Finds the Battery Service and its level characteristic on the current GATT connection. It
	 * then registers the characteristic with the controller as the read target before asking for
	 * the read. It returns silently if the controller, GATT, service or characteristic is missing.
	 */
	public static void readBatteryLevel()
	{
		if (bluetoothController != null && bluetoothController.getGatt() != null)
		{
			BluetoothGattService service = bluetoothController.getGatt().getService(batteryServiceUuid);
			if (service != null)
			{
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(batteryLevelUuid);
				if (characteristic != null)
				{
					bluetoothController.setReadCharacteristic(characteristic);
					bluetoothController.getGatt().readCharacteristic(characteristic);
				}
			}
		}
	}

	/**
	 * The flag is cleared before the animation starts, so a second call during the slide does not
	 * start another animation. The menu slides back to X = 0, and CleanupAnimatorListener receives
	 * the animation events.
	 */
	static void slideMenuBack(ColoringActivity activity)
	{
		if (activity.menuSlidOut)
		{
			activity.menuSlidOut = false;
			PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.X, 0f);
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(activity.mVisibleBottomMenu, holder);
			animator.addListener(new CleanupAnimatorListener(activity));
			animator.start();
		}
	}

	// Drops the previous line art's image before a new picture is shown.
	final void cleanupBitmap()
	{
		m_imageViewLogo.setImageDrawable(null);
		System.gc();
		System.runFinalization();
	}

	// A picture chosen from the artworks panel closes the panel.
	final void resumeColoring()
	{
		slideMenuBack(this);
	}

	/**
	 * Clearing this flag lets connectStrongestDevice start a new connection.
	 */
	static void clearConnecting(ColoringActivity activity, boolean connecting)
	{
		activity.m_bConnecting = false;
	}

	/**
	 * Applies the same visibility to the three intro texts and to the intro layout.
	 */
	final void setControlsVisibility(int visibility)
	{
		m_textviewIntro1.setVisibility(visibility);
		m_layoutIntro.setVisibility(visibility);
		m_textviewIntro2.setVisibility(visibility);
		m_textviewIntro3.setVisibility(visibility);
	}

	static void clearSecondaryReady(ColoringActivity activity, boolean ready)
	{
		activity.secondaryReady = false;
	}

	static void clearPrimaryReady(ColoringActivity activity, boolean ready)
	{
		activity.primaryReady = false;
	}

	/**
	 * Acts only while the panel is offset, so calling it while the panel is already shown leaves
	 * it alone. The three mode radios are enabled only together with the shown panel.
	 */
	final void showToolPanel()
	{
		if (mode_layout.getTranslationY() != 0)
		{
			mode_radioGroup.setBackgroundResource(R.drawable.mode_panel_shown);
			mode_layout.animate().translationY(0).start();
			mode_radio1.setEnabled(true);
			mode_radio2.setEnabled(true);
			mode_radio3.setEnabled(true);
		}
	}

	/**
	 * The opposite of showToolPanel. It acts only while the panel sits at translation 0, moves it
	 * down by panelOffset, and disables the radios so the hidden panel takes no input.
	 */
	final void hideToolPanel()
	{
		if (mode_layout.getTranslationY() == 0)
		{
			mode_radioGroup.setBackgroundResource(R.drawable.mode_panel_hidden);
			mode_layout.animate().translationY(panelOffset).start();
			mode_radio1.setEnabled(false);
			mode_radio2.setEnabled(false);
			mode_radio3.setEnabled(false);
		}
	}

	/**
	 * The views are built only on the first call, which is from onCreate. Later calls from
	 * onResume only make the progress view and the left arrow visible again. m_cPaintingView and
	 * m_layoutDrawCirlceView must be set before the first call, because the list listens to the
	 * painting view and all views are added to that layout.
	 */
	private void setupHalfCircleMenu()
	{
		if (m_viewHalfCircleList == null)
		{
			m_viewHalfCircleList = new CircleListView(this);
			m_viewHalfCircleList.setListener(m_cPaintingView);
			m_layoutDrawCirlceView.addView(m_viewHalfCircleList);

			m_viewHalfCircleProgress = new CircleProgressView(this);
			m_viewHalfCircleProgress.setId(10);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			m_viewHalfCircleProgress.setLayoutParams(params);
			// The GONE state set here is replaced by VISIBLE at the end of this method.
			m_viewHalfCircleProgress.setVisibility(View.GONE);

			RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			arrowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			m_imageviewArrowLeft = new ImageView(this);
			m_imageviewArrowLeft.setImageResource(R.drawable.menu_arrow_left);
			m_imageviewArrowLeft.setVisibility(View.GONE);
			m_imageviewArrowLeft.setLayoutParams(arrowParams);
			m_imageviewArrowLeft.setOnClickListener(onClickListener);

			// The right arrow exists only when firstConnect is set. onCreate adds it to the guide
			// under the same flag, so it is never null there.
			if (AppState.firstConnect)
			{
				m_imageviewArrowRight = new ImageView(this);
				m_imageviewArrowRight.setImageResource(R.drawable.menu_arrow_left);
				// The right arrow uses the same LayoutParams object as the left arrow, so changing
				// one arrow's params changes the other's too.
				m_imageviewArrowRight.setLayoutParams(arrowParams);
				m_imageviewArrowRight.setOnClickListener(onClickListener);
				m_imageviewArrowRight.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams menuButtonParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.half_circle_button_size), (int) getResources().getDimension(R.dimen.half_circle_button_size));
			menuButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			m_buttonHalfCircleMenuButton = new Button(this);
			m_buttonHalfCircleMenuButton.setBackgroundResource(R.drawable.half_circle_menu_button);
			m_buttonHalfCircleMenuButton.setLayoutParams(menuButtonParams);

			// Views are added in order: list, progress, left arrow, menu button. Within this
			// RelativeLayout, views added later are drawn over earlier ones.
			m_layoutDrawCirlceView.addView(m_viewHalfCircleProgress);
			m_layoutDrawCirlceView.addView(m_imageviewArrowLeft);
			m_layoutDrawCirlceView.addView(m_buttonHalfCircleMenuButton);

			// Each global layout listener runs when its view is laid out, which is after these
			// views have been measured.
			m_imageviewArrowLeft.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
			m_buttonHalfCircleMenuButton.getViewTreeObserver().addOnGlobalLayoutListener(new ToolbarLayoutListener(this));
			m_viewHalfCircleProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));

			m_viewHalfCircleList.setProgressView(m_viewHalfCircleProgress);
		}

		m_viewHalfCircleProgress.setVisibility(View.VISIBLE);
		m_imageviewArrowLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates one ImageView for each entry in AppState.artResourceIds and groups six thumbnails
	 * into each LinearLayout page. A page is added to the flipper when its sixth thumbnail is
	 * placed. Example: 12 ids fill pages 0-5 and 6-11, added at index 5 and at index 11.
	 */
	private void setupStickerBar()
	{
		// This first layout is replaced at index 0, because (0 + 1) % 6 == 1.
		LinearLayout layout = new LinearLayout(m_CurrentActivity);

		for (int index = 0; index < AppState.artResourceIds.length; index++)
		{
			// six stickers per flipper page
			if ((index + 1) % 6 == 1)
			{
				layout = new LinearLayout(m_CurrentActivity);
				layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			ImageView stickerThumb = new ImageView(m_CurrentActivity);

			int resource = AppState.artResourceIds[index];

			stickerThumb.setImageResource(AppState.artResourceIds[index]);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.sticker_thumb_width), (int) getResources().getDimension(R.dimen.sticker_thumb_height));

			stickerThumb.setLayoutParams(params);

			// Each thumbnail's listener holds its own resource id, so a tap adds that sticker.
			stickerThumb.setOnClickListener(new AddStickerListener(this, resource));

			layout.addView(stickerThumb);

			if ((index + 1) % 6 == 0)
			{
				m_scrollViewFlipper.addView(layout);
			}
		}
	}

	/**
	 * Builds the pen-choice dialog and marks the current pen type as selected. The same type is
	 * set again on the painting view, and the tool button's image is updated to match. The dialog
	 * is shown only while the activity is neither finishing nor destroyed. Out-of-memory, inflate
	 * and any other exceptions are caught here, followed by a garbage collection request, so a
	 * failure leaves no dialog on screen.
	 */
	public final void showPenDialog()
	{
		System.gc();
		System.runFinalization();

		try
		{
			Dialog dialog = new Dialog(this, R.style.ToolDialog);
			dialog.setContentView(R.layout.dialog_pen);

			ImageButton buttonPencil = (ImageButton) dialog.findViewById(R.id.pen_dialog_pencil);
			ImageButton buttonPen = (ImageButton) dialog.findViewById(R.id.pen_dialog_pen);
			ImageButton buttonWaterBrush = (ImageButton) dialog.findViewById(R.id.pen_dialog_water_brush);
			ImageButton buttonCrayon = (ImageButton) dialog.findViewById(R.id.pen_dialog_crayon);

			if (m_cPaintingView.getPenType() == PenType.PENCIL)
			{
				buttonPencil.setImageResource(R.drawable.pen_dialog_pencil_selected);
				m_buttonToolPen.setBackgroundResource(R.drawable.pencil_125x125);
				buttonPencil.invalidate();
				m_cPaintingView.usePencil();
			}
			else if (m_cPaintingView.getPenType() == PenType.PEN)
			{
				buttonPen.setImageResource(R.drawable.pen_dialog_pen_selected);
				m_buttonToolPen.setBackgroundResource(R.drawable.pen_125x125);
				buttonPencil.invalidate();
				m_cPaintingView.usePen();
			}
			else if (m_cPaintingView.getPenType() == PenType.WATER_BRUSH)
			{
				buttonWaterBrush.setImageResource(R.drawable.pen_dialog_water_brush_selected);
				m_buttonToolPen.setBackgroundResource(R.drawable.tool_water_brush_raised);
				buttonWaterBrush.invalidate();
				m_cPaintingView.useWaterBrush();
			}
			else if (m_cPaintingView.getPenType() == PenType.CRAYON)
			{
				m_buttonToolPen.setBackgroundResource(R.drawable.tool_crayon_raised);
				buttonCrayon.setImageResource(R.drawable.pen_dialog_crayon_selected);
				buttonCrayon.invalidate();
				m_cPaintingView.useCrayon();
			}

			buttonPencil.setOnClickListener(new HideToolListener(this, dialog));
			buttonPen.setOnClickListener(new ShowToolListener(this, dialog));
			buttonWaterBrush.setOnClickListener(new SelectBucketListener(this, dialog));
			buttonCrayon.setOnClickListener(new SelectEraserListener(this, dialog));

			if (!isFinishing() && !isDestroyed())
				dialog.show();
		}
		catch (OutOfMemoryError e)
		{
			System.gc();
			System.runFinalization();
		}
		catch (InflateException e)
		{
			System.gc();
			System.runFinalization();
		}
		catch (Exception ex)
		{
			System.gc();
			System.runFinalization();
		}
	}

	@Override
	public void onDeviceFound(BluetoothDevice device, int rssi)
	{
		// The name is read on the callback thread. The device, name and RSSI are then handed to a
		// runnable on the UI thread.
		String deviceName = device.getName();
		runOnUiThread(new BluetoothDeviceRunnable(this, deviceName, device, rssi));
	}

	@Override
	public void onCharacteristicRead(BluetoothGattCharacteristic characteristic)
	{
		byte bytes[] = characteristic.getValue();

		// The first byte is signed, and one is subtracted from it. Example: 0x05 gives 4, 0x00
		// gives -1, and 0x80 gives -129.
		int pos = bytes[0];
		pos--;

		// A progress read marks that characteristic ready. If the palette characteristic is not
		// ready yet, its notifications are turned on again. The position is then posted to the UI
		// thread.
		if (characteristic.getUuid().equals(BluetoothUuids.PROGRESS))
		{
			if (!primaryReady)
			{
				primaryReady = true;
			}

			if (secondaryCharacteristic != null) // write to the secondary characteristic
			{
				if (!secondaryReady)
				{
					bluetoothController.setCharacteristicNotification(secondaryCharacteristic, true);
				}
			}
			runOnUiThread(new SetPositionRunnable(this, pos));
		}
		else if (characteristic.getUuid().equals(BluetoothUuids.PALETTE)) // if is the secondary
		{
			if (!secondaryReady)
			{
				secondaryReady = true;
			}

			if (primaryCharacteristic != null)
			{
				if (!primaryReady)
				{
					bluetoothController.setCharacteristicNotification(primaryCharacteristic, true);
				}
			}

			// The value is read as 4-byte records, and integer division drops any leftover bytes.
			// Example: 10 bytes give 2 records. Records whose first byte is 0 or negative,
			// including any byte above 127, are skipped.
			for (int i = 0; i < bytes.length / 4; i++)
			{
				boolean hasColorAtPoint = bytes[i * 4] > 0; // 0: palette index, 1-3: red, green, blue

				if (hasColorAtPoint)
				{
					// getIntValue with FORMAT_UINT8 reads the color bytes as unsigned values from
					// 0 to 255, while the array itself holds signed bytes.
					int r = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i * 4 + 1);
					int g = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i * 4 + 2);
					int b = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, i * 4 + 3);

					try
					{
						int nColor = Color.rgb(r, g, b);
						// The index in the record counts from 1. Example: the record {2, 255, 0,
						// 0} sets currentPalette[1] to red. An index past the end of the array
						// throws, and the catch skips only that record.
						int index = bytes[i * 4] - 1;

						AppState.currentPalette[index] = nColor;
					}
					catch (Exception e)
					{
					}
				}
			}

			// The half-circle list is redrawn on the UI thread only if it has been built.
			if (m_viewHalfCircleList != null)
			{
				runOnUiThread(new RedrawRunnable(this));
			}
		}
	}

	/**
	 * Only notifications from the progress characteristic are handled. The first byte minus one is
	 * posted as a level, and all other UUIDs are ignored.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] values)
	{
		int pos = values[0];
		pos--;

		if (characteristic.getUuid().equals(BluetoothUuids.PROGRESS))
		{
			if (!primaryReady)
			{
				primaryReady = true;
			}
			runOnUiThread(new SetLevelRunnable(this, pos));
		}
	}

	/**
	 * The first service matching the color service UUID is saved, and both ready flags are
	 * cleared, so the next reads enable notifications again.
	 */
	@Override
	public void onServicesDiscovered(List gattServices)
	{
		for (BluetoothGattService service : (List<BluetoothGattService>) gattServices)
		{
			if (service.getUuid().equals(BluetoothServices.COLOR_SERVICE))
			{
				bluetoothController.setService(service); // saving service to use its characteristics

				secondaryReady = false;
				primaryReady = false;
			}
		}
	}

	public final void showStickerBar()
	{
		// Animates the bar's top edge to the display height minus the bar height plus one.
		// Example: a display height of 800 and a bar height of 120 give y = 681.
		bottomBar.animate().y(getWindowManager().getDefaultDisplay().getHeight() - bottomBar.getHeight() + 1);
	}

	@Override
	public void onBatteryLevelRead(BluetoothGattCharacteristic characteristic)
	{
		// A battery reading is dropped when the characteristic is null or the half-circle progress
		// view has not been built yet.
		if (characteristic != null && m_viewHalfCircleProgress != null)
		{
			runOnUiThread(new CharacteristicRunnable(this, characteristic));
		}
	}

	@Override
	public void onCharacteristicsListed(List characteristics)
	{
		// Notifications are turned on for the progress and palette characteristics as each one is
		// found. Any other UUID is ignored.
		for (BluetoothGattCharacteristic characteristic : (List<BluetoothGattCharacteristic>) characteristics)
		{
			if (characteristic.getUuid().equals(BluetoothUuids.PROGRESS))
			{
				primaryCharacteristic = characteristic;
				bluetoothController.setCharacteristicNotification(primaryCharacteristic, true);
			}
			else if (characteristic.getUuid().equals(BluetoothUuids.PALETTE))
			{
				secondaryCharacteristic = characteristic;
				bluetoothController.setCharacteristicNotification(secondaryCharacteristic, true);

				// These are stored globally so onWriteFinished can drain the packet queue. Until a
				// palette characteristic has been listed, both stay at whatever AppState held
				// before.
				AppState.connection = bluetoothController;
				AppState.characteristic = secondaryCharacteristic;
			}
			else if (characteristic.getUuid().equals(BluetoothUuids.DATA))
			{
				// nothing to do for the data characteristic
			}
		}
	}

	@Override
	public void onConnected()
	{
		// The callback only posts DiscoveryStartRunnable to the UI thread, and that runnable does
		// the work.
		runOnUiThread(new DiscoveryStartRunnable(this));
	}

	@Override
	public void onDisconnected()
	{
		// The reset of the coloring screen is posted to the UI thread. A garbage collection
		// request follows at once, without waiting for the reset to run.
		runOnUiThread(new ResetColoringRunnable(this));
		System.gc();
		System.runFinalization();
	}

	/**
	 * Each finished write sends at most one queued packet, so the queue drains one write at a
	 * time. This relies on AppState.connection and AppState.characteristic having been set in
	 * onCharacteristicsListed.
	 */
	@Override
	public void onWriteFinished()
	{
		// send the next queued packet
		if (AppState.pendingQueue.size() > 0)
		{
			AppState.connection.writeCharacteristic(AppState.characteristic, (byte[]) AppState.pendingQueue.poll());
		}
	}

	/**
	 * Its public void (View) signature is the one the framework needs for a layout onClick
	 * handler. The confirm and cancel buttons each receive the dialog. Failures are caught and
	 * handled the same way as in showPenDialog.
	 */
	public void exitApp(View view)
	{
		System.gc();
		System.runFinalization();

		try
		{
			final Dialog dialog = new Dialog(this, R.style.ToolDialog);
			dialog.setContentView(R.layout.dialog_exit);

			Button button_exit = (Button) dialog.findViewById(R.id.exit_confirm_button);
			Button button_cancel = (Button) dialog.findViewById(R.id.exit_cancel_button);

			button_exit.setOnClickListener(new ExitDialogClickListener(this, dialog));
			button_cancel.setOnClickListener(new DismissListener(this, dialog));

			if (!isFinishing() && !isDestroyed())
				dialog.show();
		}
		catch (OutOfMemoryError e)
		{
			System.gc();
			System.runFinalization();
		}
		catch (InflateException e)
		{
			System.gc();
			System.runFinalization();
		}
		catch (Exception ex)
		{
			System.gc();
			System.runFinalization();
		}
	}

	/**
	 * Acts only when the sliding menu's X equals sliding_menu_home_x exactly. It then sends an
	 * analytics event and opens the web page with ACTION_VIEW.
	 */
	public void getOne(View view)
	{
		if (mVisibleBottomMenu.getX() == getResources().getDimension(R.dimen.sliding_menu_home_x))
		{
			EasyTracker.getInstance(m_CurrentActivity).send(MapBuilder.createEvent("PenManage", "Click", "BuyMozbii", null).build());

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.colorpen.example"));

			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is handled as a content URI, whose file path is read from the MediaStore
		// DATA column. Request code 2 is handled as temp.jpg in the external workbook folder. Both
		// decode the image scaled for the painting view and pass it to ClearImageTask.
		if (requestCode == 1 && resultCode == RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A pick with no row or no data column leaves the picture as it is.
			if (!cursor.moveToFirst() || columnIndex < 0)
			{
				cursor.close();
				return;
			}
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			// The flag is set before decoding, so it is already true even if decoding or the task
			// fails.
			imageFromGallery = true;

			Bitmap picture = AppUtils.decodePhoto(picturePath, m_cPaintingView);
			try
			{
				new ClearImageTask(this).execute(picture);
			}
			catch (Exception e)
			{
			}
		}
		else if (requestCode == 2 && resultCode == RESULT_OK)
		{
			imageFromGallery = true;

			File imageFile = new File(AppState.getExternalWorkBookPath() + File.separator + "temp.jpg");
			Bitmap picture = AppUtils.decodePhoto(imageFile.getAbsolutePath(), m_cPaintingView);

			try
			{
				new ClearImageTask(this).execute(picture);
			}
			catch (Exception e) {}
		}
	}

	/**
	 * The body is empty and super is never called, so pressing Back does not finish the activity.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coloring);

		apiVersion = Build.VERSION.SDK_INT;
		m_CurrentActivity = this;

		// BluetoothController is created only above API 17, the level where Bluetooth Low Energy
		// became available. On older devices bluetoothController stays null.
		if (apiVersion > Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			bluetoothController = new BluetoothController(this, this);
			bluetoothController.startScan();
			if (bluetoothController != null)
			{
				if (!bluetoothController.isConnected())
				{
					// ConnectionCheckTask runs only when the controller reports that no connection
					// is open yet.
					new ConnectionCheckTask(this).execute();
				}
			}
		}

		aActivity = this;
		activityRef = this;
		// Listens for the adapter being turned on or off. onDestroy unregisters this receiver.
		IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(m_bluetoothReceiver, stateFilter);

		// Writes the first-enter key once and then clears firstEnter, so later creations skip
		// this block.
		if (AppState.firstEnter)
		{
			Editor editor = getSharedPreferences("UFRO_SHARE_DATA", MODE_PRIVATE).edit();

			editor.putBoolean("FIRSTENTER_KEYS", false);

			editor.commit();

			AppState.firstEnter = false;
		}

		AppUtils.setFullScreen(this);
		// The dimension is cut to an int before it is stored as a float, so any fraction is lost.
		// Example: 37.5 becomes 37.0.
		panelOffset = (int) getResources().getDimension(R.dimen.tool_panel_offset);
		pendingRefresh = false;
		menuSlidOut = false;
		pendingStickerResource = -1;
		selectedStickerIndex = 0;
		placedStickers = new ArrayList<CenteredIconView>();
		AppState.setAppContext(this);
		AppState.setCurrentActivity(this);
		// The selected color must come from the palette before the PaintingView is created,
		// because the view receives that color at once.
		ColoringStore.selectedColor = AppState.currentPalette[AppState.selectedColorIndex];

		defaultFrame = (FrameLayout) findViewById(R.id.root_frame);
		mVisibleBottomMenu = (RelativeLayout) findViewById(R.id.sliding_menu);
		m_viewColor = (ColoringView) findViewById(R.id.coloring_view);
		m_layoutGuide = (FrameLayout) findViewById(R.id.guide_layout);
		m_layoutCanvas = (FrameLayout) findViewById(R.id.canvas_layout);
		m_layoutCanvas.setBackgroundColor(Color.WHITE);
		m_cPaintingView = new PaintingView(this);
		m_cPaintingView.setColor(ColoringStore.selectedColor);
		m_imageViewLogo = (ImageView) findViewById(R.id.logo_image);

		m_layoutDrawCirlceView = (RelativeLayout) findViewById(R.id.half_circle_layout);
		// This call must come after m_cPaintingView and m_layoutDrawCirlceView are set, and before
		// m_imageviewArrowRight is added to the guide below.
		setupHalfCircleMenu();
		m_layoutHorizontalColor = (LinearLayout) findViewById(R.id.palette_panel);
		m_listColor = (HorizontalListView) findViewById(R.id.palette_list);
		m_buttonPaletteMore = (Button) findViewById(R.id.palette_more_button);
		m_buttonBucket = (Button) findViewById(R.id.bucket_button);
		m_buttonToolSticker = (Button) findViewById(R.id.sticker_button);
		m_buttonClean = (Button) findViewById(R.id.clean_button);
		m_buttonToolPen = (Button) findViewById(R.id.pen_button);
		m_buttonToolEraser = (Button) findViewById(R.id.eraser_button);
		m_buttonPalette = (Button) findViewById(R.id.palette_button);
		mode_layout = (LinearLayout) findViewById(R.id.mode_layout);

		mode_radioGroup = (RadioGroup) findViewById(R.id.mode_radio_group);
		mode_radio1 = (RadioButton) findViewById(R.id.mode_radio1);
		mode_radio2 = (RadioButton) findViewById(R.id.mode_radio2);
		mode_radio3 = (RadioButton) findViewById(R.id.mode_radio3);

		m_buttonInfo = (Button) findViewById(R.id.info_button);
		m_buttonSound = (Button) findViewById(R.id.sound_button);
		m_buttonReset = (Button) findViewById(R.id.reset_button);
		m_buttonActions = (Button) findViewById(R.id.actions_button);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		m_buttonCustom = (Button) findViewById(R.id.custom_button);
		m_layoutSticker = (RelativeLayout) findViewById(R.id.sticker_layer);
		this.stickerOverlay = (ImageView) findViewById(R.id.sticker_bin);
		m_scrollViewFlipper = (ViewFlipper) findViewById(R.id.sticker_flipper);
		m_buttonScrollDown = (Button) findViewById(R.id.sticker_next_button);
		m_buttonScrollUp = (Button) findViewById(R.id.sticker_prev_button);

		thumbnailContainer = (LinearLayout) findViewById(R.id.artworks_container);
		this.gridViewCollection = (GridView) findViewById(R.id.artworks_grid);

		m_imageviewGuideLine = (ImageView) findViewById(R.id.guide_line);

		m_currentToolMode = ToolMode.PEN;

		// Only the bucket, eraser, sticker and clean buttons start lowered. The pen stays raised
		// to match the PEN mode set just above.
		m_buttonBucket.animate().translationY(panelOffset).start();
		m_buttonToolEraser.animate().translationY(panelOffset).start();
		m_buttonToolSticker.animate().translationY(panelOffset).start();
		m_buttonClean.animate().translationY(panelOffset).start();

		m_layoutCanvas.addView(m_cPaintingView);

		m_layoutGuidePanel = (RelativeLayout) findViewById(R.id.guide_panel);
		m_layoutGuidePanel.setVisibility(View.GONE);
		m_layoutGuideHint = (RelativeLayout) findViewById(R.id.hint_layout);
		m_layoutGuidePanel.setVisibility(View.GONE);
		m_imageviewGuide = (ImageView) findViewById(R.id.hint_image);
		m_imageviewGuide.setVisibility(View.GONE);
		m_textviewGuide = (TextView) findViewById(R.id.hint_text);
		m_imageviewDim = (ImageView) findViewById(R.id.guide_dim);
		m_imageviewDim.setVisibility(View.GONE);
		m_imageviewGuideArrow = (ImageView) findViewById(R.id.guide_arrow);
		m_imageviewGuideArrow.setVisibility(View.GONE);
		m_layoutIntro = (RelativeLayout) findViewById(R.id.intro_layout);
		m_textviewIntro1 = (TextView) findViewById(R.id.intro_text1);
		m_textviewIntro2 = (TextView) findViewById(R.id.intro_text2);
		m_textviewIntro3 = (TextView) findViewById(R.id.intro_text3);
		m_buttonCloseGuide = (ImageButton) findViewById(R.id.guide_close);

		// The intro controls start hidden. They are shown again only on a first connection.
		setControlsVisibility(View.GONE);

		// On a first connection the guide layout is shown without the dim overlay or the guide
		// panel, and the coloring view stops intercepting touches.
		if (AppState.firstConnect)
		{
			m_layoutGuide.setVisibility(View.VISIBLE);
			m_viewColor.setInterceptEnabled(false);
			m_imageviewDim.setVisibility(View.GONE);
			m_layoutGuidePanel.setVisibility(View.GONE);
			setControlsVisibility(View.VISIBLE);
			m_layoutGuide.addView(m_imageviewArrowRight);
		}

		m_buttonBucket.setOnClickListener(new BucketClickListener(this));
		m_buttonToolSticker.setOnClickListener(new StickerClickListener(this));
		m_buttonCustom.setOnClickListener(new HidePanelListener(this));

		// The sticker pages are built only after m_scrollViewFlipper has been found, because each
		// page is added to it.
		setupStickerBar();

		m_buttonScrollDown.setOnClickListener(new NextFlipperListener(this));
		m_buttonScrollUp.setOnClickListener(new PreviousFlipperListener(this));
		m_buttonClean.setOnTouchListener(new CanvasTouchListener(this));
		m_buttonToolPen.setOnClickListener(new PenClickListener2(this));
		mode_radioGroup.setOnCheckedChangeListener(new ToolModeListener(this));
		m_buttonToolEraser.setOnClickListener(new EraserClickListener(this));
		m_buttonInfo.setOnClickListener(new WorkbookClickListener(this));
		m_buttonSound.setOnClickListener(new SettingsClickListener(this));
		m_buttonHalfCircleMenuButton.setOnClickListener(new PanelHideClickListener(this));
		m_buttonPaletteMore.setOnClickListener(new DialogOpenClickListener(this));
		m_buttonReset.setOnClickListener(new ResetClickListener(this));
		m_buttonActions.setOnClickListener(new PenClickListener(this));
		m_buttonPalette.setOnClickListener(new PanelShowClickListener(this));
		m_layoutSticker.setOnTouchListener(new StickerTouchListener(this));
		m_layoutGuide.setOnTouchListener(new PanelHideTouchListener(this));
		m_layoutGuidePanel.setOnTouchListener(new ConsumeTouchListener(this));
		m_textviewIntro1.setOnClickListener(new ToggleClickListener(this));
		m_buttonCloseGuide.setOnClickListener(new ToggleClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The controller is disconnected only if it is connected, but it is always closed. The
		// static field is then set to null, so static helpers see no controller after this
		// activity is gone.
		if (bluetoothController != null)
		{
			if (bluetoothController.isConnected())
			{
				bluetoothController.disconnect();
			}
			bluetoothController.close();
		}

		bluetoothController = null;
		unregisterReceiver(m_bluetoothReceiver);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Scanning restarts on each resume. setupHalfCircleMenu then only shows the progress view
		// and the left arrow again, because its views already exist.
		if (bluetoothController != null)
		{
			bluetoothController.startScan();
		}
		setupHalfCircleMenu();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The analytics start here is paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);

		// On every trim-memory level, the method also asks for garbage collection and
		// finalization.
		System.gc();
		System.runFinalization();
	}
}
