/*
 * Gesture callbacks for a HorizontalListView. A down stops scrolling, a fling passes its
 * horizontal velocity to the list, and a scroll moves the list's currentX offset and requests
 * layout. A long press or confirmed single tap finds the child under the finger and reports its
 * adapter position to the list's item listeners.
 */
package com.solvara.coloringbook;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	private HorizontalListView listView;

	ListGestureListener(HorizontalListView hlListView) {
		this.listView = hlListView;
	}

	/**
	 * The result of stopScrolling tells the detector whether this gesture is handled.
	 */
	public final boolean onDown(MotionEvent event) {
		return listView.stopScrolling();
	}

	public final boolean onFling(MotionEvent downEvent,
			MotionEvent upEvent, float velocityX, float velocityY) {
		return this.listView.fling(velocityX);
	}

	public final void onLongPress(MotionEvent motionEvent) {
		Rect childRect = new Rect();

		int childCount = listView.getChildCount();
		int i = 0;
		while (i < childCount) {
			View child = listView.getChildAt(i);

			childRect.set(child.getLeft(), child.getTop(), child.getRight(),
					child.getBottom());
			if (!childRect.contains((int) motionEvent.getX(),
					(int) motionEvent.getY())) {
				i++;
				continue;
			}
			if (listView.onItemLongClickListener != null) {
				// Children start at the item after leftIndex, so with leftIndex 4 the child at
				// index 2 is position 7.
				int position = listView.leftIndex + 1 + i;
				listView.onItemLongClickListener.onItemLongClick(listView,
						child, position, listView.adapter.getItemId(position));
			}
			break;
		}
	}

	/**
	 * distanceX is positive when the finger moves left, so currentX grows; the cast drops any
	 * fraction of a pixel.
	 */
	public final boolean onScroll(MotionEvent downEvent,
			MotionEvent moveEvent, float distanceX, float distanceY) {
		// Keeps parent views from intercepting the touch stream while the list is dragged
		// sideways.
		listView.getParent().requestDisallowInterceptTouchEvent(true);
		// currentX is changed under the list's lock, the same lock the data observer holds when it
		// sets dataChanged.
		synchronized (this.listView) {
			this.listView.currentX += (int) distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		Rect childRect = new Rect();
		int i = 0;
		while (i < this.listView.getChildCount()) {
			View child = this.listView.getChildAt(i);
			childRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (!childRect.contains((int) motionEvent.getX(),
					(int) motionEvent.getY())) {
				i++;
				continue;
			}
			if (this.listView.onItemClickListener != null) {
				int position = 1 + this.listView.leftIndex + i;
				this.listView.onItemClickListener.onItemClick(this.listView, child, position,
						this.listView.adapter.getItemId(position));
			}
			// When both listeners are set, one tap fires the click and the selected callbacks with
			// the same position.
			if (this.listView.onItemSelectedListener != null) {
				int position = 1 + this.listView.leftIndex + i;
				this.listView.onItemSelectedListener.onItemSelected(this.listView, child, position,
						this.listView.adapter.getItemId(position));
			}
			break;
		}
		return true;
	}
}
