/*
 * A vertical palette picker built on ListView. setup prebuilds a cycle of swatch rows, hands them
 * to CircleViewAdapter and jumps far into an effectively endless list, so the user can scroll both
 * ways. When a fling settles, onScrollStateChanged snaps to a whole row. It takes the row five or
 * six below the first visible one as the selection and pushes its palette color into
 * ColoringStore, the PaintingView listener and the progress knob. selectPosition and
 * jumpToPosition drive the same outputs from code and need setProgressView called first.
 */
package com.solvara.coloringbook.halfcircle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solvara.coloringbook.PaintingView;
import com.solvara.coloringbook.R;
import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.ColoringStore;

public final class CircleListView extends ListView implements AbsListView.OnScrollListener {

	private PaintingView listener;
	/**
	 * Static, so this flag is shared by all instances.
	 */
	private static boolean scrollEnabled = false;
	private View[] items;
	private CircleViewAdapter adapter;
	private CircleProgressView progressView;

	public CircleListView(Context context) {
		super(context);
		setup(context);
	}

	private void setup(Context context) {
		setOnScrollListener(this);
		// Multiplying friction by 100 makes flings stop after a short distance.
		setFriction(ViewConfiguration.getScrollFriction() * 100f);
		setFastScrollEnabled(false);
		scrollEnabled = true;
		setEnabled(scrollEnabled);
		setBackgroundColor(Color.TRANSPARENT);
		setDivider(null);
		
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new CircleViewAdapter();
		
		// The array has twelve slots per palette color, but only indices 0 to 12 are inflated.
		// Later slots alias items[i % 12], so the array holds at most thirteen distinct views.
		items = new View[AppState.currentPalette.length * 12];
		
		int size = items.length;
		for(int i = 0; i < size; i++) {
			
			if(i > 12)
				items[i] = items[i % 12];
			else {
				items[i] = mInflater.inflate(R.layout.listitem, null);
	
				CircleItem bcv = (CircleItem) items[i].findViewById(R.id.bcvCircle);
				if (bcv != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bcv.getLayoutParams();
					if (params != null) {
						if(AppState.isWideScreen())
							params.height = (int)context.getResources().getDimension(R.dimen.bcv_height);
						else
							params.height = (int)context.getResources().getDimension(R.dimen.bcv_height_xsmall);
						bcv.setLayoutParams(params);
					}
	
					// Colors wrap around the palette; with 10 colors, view 11 starts with
					// palette[1].
					int position = i % AppState.currentPalette.length;
					bcv.setColor(AppState.currentPalette[position]);
				}
			}
		}
		adapter.setViews(items);
		setAdapter(adapter);
		
		int widthLayout = (int)getResources().getDimension(R.dimen.bcv_width);
		setLayoutParams(new LayoutParams(widthLayout, LayoutParams.MATCH_PARENT));
		// Starting at items.length * 10 leaves many rows above, so scrolling upward does not reach
		// position 0 quickly.
		setSelection(items.length * 10);
	}
	
	public final void refreshColors() {
		try
		{
			for(int i = 0; i < items.length; i++) {
				int position = i % AppState.currentPalette.length;
				CircleItem bcv = (CircleItem)items[i].findViewById(R.id.bcvCircle);
				
				if(bcv.getColor() != AppState.currentPalette[position])
					bcv.setColor(AppState.currentPalette[position]);
			}
			adapter.setViews(items);
			adapter.notifyDataSetChanged();
			invalidateViews();
		} catch (OutOfMemoryError e) { } catch(Exception e) { }
	}

	public final void selectPosition(int position) {
		synchronized (this) {
			// Adding one and then subtracting it leaves the color at palette[position], and the
			// list moves to position + 7; for example, 3 selects row 10.
			position += 1;
			ColoringStore.selectedColor = AppState.currentPalette[position - 1];
			if(progressView.getVisibility() == View.VISIBLE)
				progressView.setKnobColor(ColoringStore.selectedColor);
	
			if(listener != null)
				listener.setColor(ColoringStore.selectedColor);
	
			refreshColors();
			setSelection(position + 6);
		}
	}

	public final void setListener(PaintingView listener)
	{
		this.listener = listener;
	}
	
	public final void setProgressView(CircleProgressView progressView)
	{
		this.progressView = progressView;
	}

	public final void setScrollEnabled(boolean enabled)
	{
		scrollEnabled = enabled;
		setEnabled(scrollEnabled);
	}
	
	public final void jumpToPosition(int position) {
		// Works like selectPosition but skips refreshColors, so the swatch bitmaps are not
		// rebuilt.
		synchronized (this) {
			position += 1;
			ColoringStore.selectedColor = AppState.currentPalette[position - 1];
			if(listener != null)
				listener.setColor(ColoringStore.selectedColor);
			
			setSelection(position + 6);
			if(progressView.getVisibility() == View.VISIBLE)
				progressView.setKnobColor(ColoringStore.selectedColor);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Redrawing every visible row on each scroll step lets CircleItem.onDraw recompute each
		// row's scale and offset from its new height.
		view.invalidateViews();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try
		{
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				
				// The top of the first visible child, which is zero or negative when that child is
				// partly scrolled off.
				int diff = (int)getChildAt(0).getY();
				int offset = 24;
				int newPosition = getFirstVisiblePosition() + 5;
	
				// Reaching position 0 jumps back to the starting region, which keeps the list
				// endless upward; newPosition stays 5 in that case.
				if(getFirstVisiblePosition() == 0) {
					setSelection(items.length * 10);
				}
				else {
					// While the selected row is below 24, the list is also moved 24 rows further
					// down.
					if(newPosition >= 24)
						offset = 0;
	
					// snap to the nearest item
					if(Math.abs(diff) < getChildAt(0).getHeight() / 2) {
						// Example: first visible row 40, child height 60, diff -10. The row is
						// less than half hidden and offset is 0, so row 40 stays on top,
						// newPosition is 45, and with 10 colors index 5 is chosen.
						setSelection(offset + getFirstVisiblePosition());
					} else {
						newPosition = getFirstVisiblePosition() + 6;
						setSelection(offset + getFirstVisiblePosition() + 1);
					}
				}
	
				AppState.selectedColorIndex = newPosition % AppState.currentPalette.length;
	
				ColoringStore.selectedColor = AppState.currentPalette[AppState.selectedColorIndex];
				if(listener != null)
					listener.setColor(ColoringStore.selectedColor);
				if(progressView.getVisibility() == View.VISIBLE)
					progressView.setKnobColor(ColoringStore.selectedColor);
			}
		} catch(OutOfMemoryError e) {} catch(Exception e) {}
	}
}
