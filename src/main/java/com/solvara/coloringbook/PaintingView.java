package com.solvara.coloringbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.solvara.coloringbook.config.AppState;

/**
 * The coloring canvas. Finger strokes, bucket fills and the eraser draw into a white bitmap; the
 * line art is shown by the overlay view on top and bounds the bucket fill.
 */
public class PaintingView extends View
{
	private static final int	TOOL_PEN		= 0;
	private static final int	TOOL_BUCKET		= 1;
	private static final int	TOOL_ERASER		= 2;

	// While stickers are placed the canvas takes no touches.
	private static boolean		m_bStickerMode	= false;

	private Bitmap				m_bitmap;
	private Canvas				m_canvas;
	private Bitmap				m_overlayBitmap;
	private View				m_overlayView;
	private final Path			m_path			= new Path();
	private final Paint			m_paint			= new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private boolean				m_bStroking;
	private PenType				m_penType		= PenType.PENCIL;
	private int					m_tool			= TOOL_PEN;
	private int					m_color			= Color.BLACK;
	private float				m_brushWidth;
	private float				m_lastX;
	private float				m_lastY;

	public PaintingView(Context context)
	{
		super(context);
		m_paint.setStyle(Paint.Style.STROKE);
		setMediumBrush();
	}

	public static void enterStickerMode()
	{
		m_bStickerMode = true;
	}

	public static void exitStickerMode()
	{
		m_bStickerMode = false;
	}

	public final void setColor(int color)
	{
		m_color = color;
	}

	public final PenType getPenType()
	{
		return m_penType;
	}

	public final void usePencil()
	{
		usePenType(PenType.PENCIL);
	}

	public final void usePen()
	{
		usePenType(PenType.PEN);
	}

	public final void useCrayon()
	{
		usePenType(PenType.CRAYON);
	}

	public final void useWaterBrush()
	{
		usePenType(PenType.WATER_BRUSH);
	}

	private void usePenType(PenType type)
	{
		applyChanges();
		m_penType = type;
		m_tool = TOOL_PEN;
	}

	public final void setBucketTool()
	{
		applyChanges();
		m_tool = TOOL_BUCKET;
	}

	public final void onEraserSelected()
	{
		applyChanges();
		m_tool = TOOL_ERASER;
	}

	public final void setSmallBrush()
	{
		m_brushWidth = 4 * getResources().getDisplayMetrics().density;
	}

	public final void setMediumBrush()
	{
		m_brushWidth = 10 * getResources().getDisplayMetrics().density;
	}

	public final void setLargeBrush()
	{
		m_brushWidth = 20 * getResources().getDisplayMetrics().density;
	}

	/**
	 * The line art, scaled to this view's size; it bounds the bucket fill while the overlay view
	 * shows it.
	 */
	public final void setOverlayBitmap(Bitmap bitmap)
	{
		m_overlayBitmap = bitmap;
	}

	public final void setOverlayView(View view)
	{
		m_overlayView = view;
	}

	/**
	 * Puts a picture (a photo) on the canvas, stretched to its size; with clear the canvas is
	 * wiped white first.
	 */
	public final void setCanvasBitmap(Bitmap bitmap, boolean clear)
	{
		if (m_canvas == null)
			return;
		m_bStroking = false;
		m_path.reset();
		if (clear)
			m_bitmap.eraseColor(Color.WHITE);
		if (bitmap != null && !bitmap.isRecycled())
			m_canvas.drawBitmap(bitmap, null, new Rect(0, 0, m_bitmap.getWidth(), m_bitmap.getHeight()), null);
		invalidate();
	}

	public final void clearCanvas()
	{
		m_bStroking = false;
		m_path.reset();
		if (m_bitmap != null)
			m_bitmap.eraseColor(Color.WHITE);
		invalidate();
	}

	/**
	 * The canvas is open for drawing unless sticker mode has locked it.
	 */
	public final boolean isOpen()
	{
		return !m_bStickerMode;
	}

	/**
	 * Draws the stroke in progress into the bitmap, so the bitmap holds the whole picture.
	 */
	public final void applyChanges()
	{
		if (m_bStroking)
		{
			m_bStroking = false;
			if (m_canvas != null)
				m_canvas.drawPath(m_path, m_paint);
			m_path.reset();
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0)
			return;

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);
		// keeps what was drawn when the view is resized
		if (m_bitmap != null)
			canvas.drawBitmap(m_bitmap, 0, 0, null);
		m_bitmap = bitmap;
		m_canvas = canvas;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (m_bitmap != null)
			canvas.drawBitmap(m_bitmap, 0, 0, null);
		if (m_bStroking)
			canvas.drawPath(m_path, m_paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (m_bStickerMode || m_canvas == null)
			return false;

		float x = event.getX();
		float y = event.getY();

		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				if (m_tool == TOOL_BUCKET)
				{
					fill((int) x, (int) y);
					return true;
				}
				setupPaint();
				m_path.reset();
				m_path.moveTo(x, y);
				// a tap leaves a dot
				m_path.lineTo(x + 0.1f, y);
				m_lastX = x;
				m_lastY = y;
				m_bStroking = true;
				break;

			case MotionEvent.ACTION_MOVE:
				if (!m_bStroking)
					return true;
				for (int i = 0; i < event.getHistorySize(); i++)
					strokeTo(event.getHistoricalX(i), event.getHistoricalY(i));
				strokeTo(x, y);
				break;

			case MotionEvent.ACTION_UP:
				if (!m_bStroking)
					return true;
				strokeTo(x, y);
				applyChanges();
				break;

			case MotionEvent.ACTION_CANCEL:
				applyChanges();
				break;

			default:
				return true;
		}
		invalidate();
		return true;
	}

	private void strokeTo(float x, float y)
	{
		// quadratic segments through the midpoints keep the stroke smooth
		m_path.quadTo(m_lastX, m_lastY, (x + m_lastX) / 2, (y + m_lastY) / 2);
		m_lastX = x;
		m_lastY = y;
	}

	/**
	 * Pencil: thin and solid. Pen: solid and round. Crayon: wider, half see-through with rough
	 * edges. Water brush: wide and translucent. The eraser paints the white background back.
	 */
	private void setupPaint()
	{
		m_paint.setPathEffect(null);
		m_paint.setStrokeCap(Paint.Cap.ROUND);
		m_paint.setStrokeJoin(Paint.Join.ROUND);

		if (m_tool == TOOL_ERASER)
		{
			m_paint.setColor(Color.WHITE);
			m_paint.setStrokeWidth(m_brushWidth * 2);
			return;
		}

		m_paint.setColor(m_color);
		if (m_penType == PenType.PENCIL)
		{
			m_paint.setStrokeCap(Paint.Cap.SQUARE);
			m_paint.setStrokeJoin(Paint.Join.MITER);
			m_paint.setStrokeWidth(m_brushWidth / 2);
		}
		else if (m_penType == PenType.PEN)
		{
			m_paint.setStrokeWidth(m_brushWidth);
		}
		else if (m_penType == PenType.CRAYON)
		{
			m_paint.setAlpha(0xB0);
			m_paint.setPathEffect(new DiscretePathEffect(4, m_brushWidth / 6));
			m_paint.setStrokeWidth(m_brushWidth * 1.5f);
		}
		else if (m_penType == PenType.WATER_BRUSH)
		{
			m_paint.setAlpha(0x50);
			m_paint.setStrokeWidth(m_brushWidth * 2.5f);
		}
	}

	/**
	 * Fills the touched region in the current color. The region's edge is taken from the
	 * painting with the shown line art drawn over it, so the fill stays inside the outline.
	 */
	private void fill(int x, int y)
	{
		int w = m_bitmap.getWidth();
		int h = m_bitmap.getHeight();
		if (x < 0 || y < 0 || x >= w || y >= h)
			return;

		Bitmap bounds = m_bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (m_overlayBitmap != null && !m_overlayBitmap.isRecycled()
				&& (m_overlayView == null || m_overlayView.getVisibility() == View.VISIBLE))
		{
			new Canvas(bounds).drawBitmap(m_overlayBitmap, null, new Rect(0, 0, w, h), null);
		}

		int[] before = new int[w * h];
		bounds.getPixels(before, 0, w, 0, 0, w, h);

		FloodFill floodFill = new FloodFill(bounds, bounds.getPixel(x, y), m_color);
		floodFill.setTolerance(AppState.fillTolerance);
		floodFill.floodFill(x, y);

		int[] after = new int[w * h];
		bounds.getPixels(after, 0, w, 0, 0, w, h);
		bounds.recycle();

		int[] pixels = new int[w * h];
		m_bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++)
		{
			if (after[i] != before[i])
				pixels[i] = m_color;
		}
		m_bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		invalidate();
	}
}
