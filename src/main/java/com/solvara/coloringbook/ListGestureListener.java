package com.solvara.coloringbook;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Maps gestures on HorizontalListView to scrolling and to the item click, select and long-press
 * callbacks.
 */
final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	private HorizontalListView listView;

	ListGestureListener(HorizontalListView hlListView) {
		this.listView = hlListView;
	}

	public final boolean onDown(MotionEvent localMotionEvent) {
		return listView.stopScrolling();
	}

	public final boolean onFling(MotionEvent motionEvent1,
			MotionEvent motionEvent2, float velocityX, float velocityY) {
		return this.listView.fling(velocityX);
	}

	/**
	 * Child i is at adapter position leftIndex + 1 + i. With leftIndex 4, the third child (i = 2)
	 * reports position 7.
	 */
	public final void onLongPress(MotionEvent motionEvent) {
		Rect localRect = new Rect();

		int j = listView.getChildCount();
		int i = 0;
		while (i < j) {
			View localView = listView.getChildAt(i);

			int l = localView.getLeft();
			int i1 = localView.getRight();
			localRect.set(l, localView.getTop(), i1,
					localView.getBottom());
			if (!localRect.contains((int) motionEvent.getX(),
					(int) motionEvent.getY())) {
				i++;
				continue;
			}
			if (listView.onItemLongClickListener != null) {
				int i3 = listView.leftIndex + 1 + i;
				long l1 = listView.adapter.getItemId(i + (listView.leftIndex + 1));
				listView.onItemLongClickListener.onItemLongClick(listView,
						localView, i3, l1);
			}
			// Only the first child containing the point is reported. A press outside every child
			// does nothing.
			break;
		}
	}

	public final boolean onScroll(MotionEvent motionEvent1,
			MotionEvent motionEvent2, float distanceX, float distanceY) {
		// Stops the parent from taking over the touch stream, so a horizontal drag keeps scrolling
		// this list.
		listView.getParent().requestDisallowInterceptTouchEvent(true);
		// distanceX is positive when the finger moves left, which advances currentX. The int cast
		// drops sub-pixel movement.
		synchronized (this.listView) {
			this.listView.currentX += (int) distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	/**
	 * A tap reports the same position and id to both the click listener and the selected listener.
	 * It always returns true, which consumes the tap.
	 */
	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		Rect localRect = new Rect();
		int i = 0;
		while (i < this.listView.getChildCount()) {
			View localView = this.listView.getChildAt(i);
			int j = localView.getLeft();
			int k = localView.getRight();
			localRect.set(j, localView.getTop(), k, localView.getBottom());
			if (!localRect.contains((int) motionEvent.getX(),
					(int) motionEvent.getY())) {
				i++;
				continue;
			}
			if (this.listView.onItemClickListener != null) {
				int m = 1 + this.listView.leftIndex + i;
				int n = 1 + this.listView.leftIndex + i;
				long l1 = this.listView.adapter.getItemId(n);
				this.listView.onItemClickListener.onItemClick(this.listView, localView, m, l1);
			}
			if (this.listView.onItemSelectedListener != null) {
				int i1 = 1 + this.listView.leftIndex + i;
				int i2 = 1 + this.listView.leftIndex + i;
				long l2 = this.listView.adapter.getItemId(i2);
				this.listView.onItemSelectedListener.onItemSelected(this.listView, localView, i1,
						l2);
			}
			break;
		}
		return true;
	}
}
