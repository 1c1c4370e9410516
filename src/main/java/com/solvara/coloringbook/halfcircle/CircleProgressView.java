/*
 * A timer bar with a colored knob. The constructor stacks a timer icon, a knob image and a row
 * holding a ProgressBar and a percent label, in that order, so later views lie on top. setProgress
 * colors the bar and label with lowColor at 20 or below and goodColor above, and prints the value.
 * setKnobColor tints the knob whenever the picked paint color changes.
 */
package com.solvara.coloringbook.halfcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvara.coloringbook.R;
import com.solvara.coloringbook.config.ColoringStore;

public final class CircleProgressView extends RelativeLayout {
	private ProgressBar progressBar;
	private ImageView knobView;
	private LinearLayout barLayout;
	private Drawable progressDrawable;
	private TextView percentText;
	private ImageView iconView;
	private int lowColor = Color.RED;
	private int goodColor = 0xFF00ADEE;
	/**
	 * Read once at construction; later color changes reach the knob only through setKnobColor.
	 */
	private int baseColor = ColoringStore.selectedColor;
	/**
	 * Starts at 0, which matches neither color, so the first setProgress always applies a filter.
	 */
	private int appliedColor;

	public CircleProgressView(Context context) {
		super(context);
		
		iconView = new ImageView(context);
		iconView.setImageResource(R.drawable.timer);
		
		int w = (int)getResources().getDimension(R.dimen.time_image_width);
		int h = (int)getResources().getDimension(R.dimen.time_image_height);
		
		iconView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		addView(iconView);
		
		knobView = new ImageView(context);
		knobView.setLayoutParams(new RelativeLayout.LayoutParams(w, h));

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(baseColor);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		int r = (int)getResources().getDimension(R.dimen.time_knob_diameter);
        // The knob's center sits r/2 plus half the leftover height in from the right edge, scaled
        // by 0.98, and slightly above mid-height (0.95). Its radius is half the knob diameter.
        canvas.drawCircle(0.98f * (w - ((h - r) / 2) - r / 2), 0.95f * (h / 2), r / 2, p);
        knobView.setImageBitmap(bmp);
		
		barLayout = new LinearLayout(context);
		barLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// One LayoutParams object is shared by the bar row, the bar and the label.
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.addRule(RelativeLayout.CENTER_VERTICAL);
		barLayout.setLayoutParams(lparams);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(lparams);
		progressBar.setBackgroundResource(R.drawable.drawable_black);

		progressDrawable = getResources().getDrawable(R.drawable.drawable_green);

		progressBar.setProgressDrawable(progressDrawable);
		
		percentText = new TextView(context);
		percentText.setLayoutParams(lparams);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		
		barLayout.addView(progressBar);
		barLayout.addView(percentText);
		
		// This call must come after progressBar and percentText exist, since setProgress uses
		// both; -1 gives the low color and the label "?%".
		setProgress(-1);
		addView(knobView);
		addView(barLayout);
	}
	
	public final void setProgress(int progress) {
		if (progressDrawable == null) {
			progressDrawable = getResources().getDrawable(R.drawable.drawable_green);
		}
		
		if(progressBar != null) {
			if (progress <= 20) {
				// appliedColor caches the active color, so the filter and the redraw happen only
				// when progress crosses 20. For example, 50 then 40 recolors nothing, while 40
				// then 15 switches to lowColor.
				if(appliedColor != lowColor) {
					appliedColor = lowColor;

					progressDrawable.setColorFilter(lowColor, PorterDuff.Mode.SRC_IN);
					progressBar.setProgressDrawable(progressDrawable);
		
					percentText.setTextColor(lowColor);
					percentText.invalidate();
					postInvalidate();
				}
			} else {
				if(appliedColor != goodColor) {
					appliedColor = goodColor;
					progressDrawable.setColorFilter(goodColor, PorterDuff.Mode.SRC_IN);
					progressBar.setProgressDrawable(progressDrawable);
		
					percentText.setTextColor(goodColor);
					percentText.invalidate();
					
					postInvalidate();
				}
			}
			percentText.setTextColor(appliedColor);
	
			if(progress >= 0)
				percentText.setText(String.valueOf(progress) + '%');
			else
				percentText.setText("?%");
			
			progressBar.setProgress(progress);
		}
	}
	
	public final void setKnobColor(int color) {
		// ImageView.setColorFilter(int) uses SRC_ATOP, so only the drawn knob pixels take the
		// color and the transparent rest of the bitmap stays clear.
		knobView.setColorFilter(color);
		postInvalidate();
	}
}
