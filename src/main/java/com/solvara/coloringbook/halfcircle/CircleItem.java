/*
 * Draws one palette swatch for the scrolling color wheel. setColor paints a white disc with a
 * colored disc inset at 80% of its radius into a bitmap. onDraw shrinks and shifts that bitmap by
 * the row's height in the list, which bends the visible rows into a half circle.
 */
package com.solvara.coloringbook.halfcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solvara.coloringbook.R;
import com.solvara.coloringbook.config.AppState;

public class CircleItem extends ImageView {

	private int diameter = 0;
	/**
	 * Static, so every instance shares the value loaded by the most recently built item.
	 */
	private static int sideOffset = 0;
	/**
	 * Stays negative until the first draw, which happens after layout has given the list a height;
	 * it then caches half the height of the parent's parent.
	 */
	private float centerY = -1;
	private int color;

	public CircleItem(Context context) {
		super(context);
		loadDimensions();
	}

	public CircleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDimensions();
	}

	public CircleItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDimensions();
	}
	
	private void loadDimensions() {
		if(!AppState.isWideScreen())
			diameter = (int)(getResources().getDimension(R.dimen.bcv_elementes) * 1.25f);
		else
			diameter = (int)getResources().getDimension(R.dimen.bcv_elementes);
		
		sideOffset = (int)getResources().getDimension(R.dimen.bcv_side_offset);
	}
	
	public final int getColor()
	{
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
		// If an OutOfMemoryError occurs, the new color is still stored but the old image stays
		// shown.
		try
		{
			Bitmap bmp = Bitmap.createBitmap(diameter, diameter, AppState.bitmapConfig);
			Canvas canvas = new Canvas(bmp);
	        Paint p = new Paint();
	        p.setStyle(Paint.Style.FILL);
	        p.setColor(color);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			
			Paint pOutside = new Paint();
			pOutside.setStyle(Paint.Style.FILL);
			pOutside.setColor(Color.WHITE);
			pOutside.setFlags(Paint.ANTI_ALIAS_FLAG);
            canvas.drawCircle(diameter/2, diameter/2, diameter/2, pOutside);
            canvas.drawCircle(diameter/2, diameter/2, 0.8f * diameter/2, p);

			setImageBitmap(bmp);
		} catch(java.lang.OutOfMemoryError e) {}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{

		canvas.save();
		
		if(centerY < 0)
		{
			View parent = (View)getParent();
			View listView = (View)parent.getParent();
			centerY = (listView.getHeight()) / 2;
		}
		
		int[] location = new int[2];
		getLocationOnScreen(location);

		float relativeY = ((View)getParent()).getY();
		// Rows below the center fold back: with centerY 400 and a row top at 500, relativeY
		// becomes 400 - 100 = 300.
		relativeY = (relativeY > centerY) ? centerY - relativeY % centerY : relativeY;

		// Scale runs from 0.5 at the top edge to 1.0 at the center; for example, relativeY 200 of
		// 400 gives 0.75.
		float desiredScale = 0.5f + (0.5f * (relativeY) / centerY);
		canvas.scale(desiredScale, desiredScale);

		float startY = 0.0f;
		float startX = sideOffset;

		// parabolic horizontal offset: full offset at the top, none at the vertical center
		float actualY = ((View)getParent()).getY() + getHeight() / 2;
		// With startY 0, this reduces to sideOffset * (1 - ((actualY - centerY) / centerY)^2). For
		// sideOffset 40 and centerY 400, a row centered at 400 gets 40, one at 200 gets 30, and
		// one at 0 gets 0.
		float newX = (float)((startX + (-sideOffset / (Math.pow((startY - centerY), 2))) * Math.pow((actualY - centerY), 2)));
		float desiredOffset = 1.1f * newX;

		canvas.translate(desiredOffset + (1 - desiredScale) * getWidth() * 0.5f, 0f);

		super.onDraw(canvas);
		canvas.restore();
	}
}
