/*
 * Horizontally scrolling AdapterView that keeps on-screen children only and recycles the rest.
 * Gestures feed currentX through the gesture listener, and fling drives a Scroller. onLayout does
 * all placement work. It turns the change from lastX to currentX into a pixel shift, moves
 * children that leave either edge into a recycle queue and fills gaps from the adapter on both
 * sides. It then lays children out left to right. Setting dataChanged makes the next layout
 * rebuild every child while keeping the scroll position. While a fling runs, each layout posts
 * another pass.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView
        extends AdapterView {

    /**
     * Requested scroll offset in pixels; onLayout clamps it to the range 0 to maxX.
     */
    protected int currentX;
    protected ListAdapter adapter;
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    /**
     * Adapter position just left of the first child; -1 means nothing lies further left.
     */
    int leftIndex = -1;
    /**
     * Adapter position of the next item to add on the right, one past the last child.
     */
    private int rightIndex = 0;
    /**
     * Stays at MAX_VALUE, so scrolling has no right bound, until the last adapter item has been
     * measured.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child within this view; it is negative when the child is partly
     * scrolled off.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views removed at either edge, reused as convertView in getView; poll returns null when the
     * queue is empty.
     */
    private Queue recycler = new LinkedList();
    /**
     * Scroll offset at the end of the previous layout pass.
     */
    private int lastX;
    private DataSetObserver dataObserver = new ListDataObserver(this);
    private GestureDetector.OnGestureListener gestureListener = new ListGestureListener(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // A child without params defaults to MATCH_PARENT; the AT_MOST specs below still cap
            // it at this view's size.
            params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The final true stops addViewInLayout from requesting another layout, since this is
        // called from inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), android.view.View.MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), android.view.View.MeasureSpec.AT_MOST));
    }

    /**
     * A new Scroller is created, so any fling in progress is dropped.
     */
    private synchronized void initState() {
        leftIndex = -1;
        rightIndex = 0;
        displayOffset = 0;
        lastX = 0;
        currentX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    final synchronized void reset() {
        initState();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * The new adapter must be non-null, because registration is called on it.
     */
    public final void setListAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering stops the previous adapter from marking this view changed.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    protected final boolean stopScrolling() {
        scroller.forceFinished(true);
        return true;
    }

    protected final boolean fling(float velocityX) {
        synchronized (this) {
            // Velocity is negated so that a rightward swipe lowers the offset; x is bounded to
            // 0..maxX and y stays 0.
            scroller.fling(currentX, 0, (int) (-velocityX), 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do, so swipes that start on a child
        // still scroll.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked.
        return null;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null) {
            if (dataChanged) {
                int oldCurrentX = lastX;
                initState();
                removeAllViewsInLayout();
                // After initState lastX is 0, so restoring currentX rebuilds from item 0 and
                // shifts by the old offset. For example, oldCurrentX 300 gives dx = -300.
                currentX = oldCurrentX;
                dataChanged = false;
            }

            // Returns true while the fling animates and advances the scroller's current x.
            boolean scrollerRunning = scroller.computeScrollOffset();
            if (scrollerRunning) {
                currentX = scroller.getCurrX();
            }
            // Reaching either bound also halts the fling, so it cannot keep pushing past the edge.
            if (currentX <= 0) {
                currentX = 0;
                scroller.forceFinished(true);
            }
            if (currentX >= maxX) {
                currentX = maxX;
                scroller.forceFinished(true);
            }

            // Example: lastX 100 and currentX 150 give dx = -50, so every child moves 50 px left.
            int dx = lastX - currentX;
            View leftChild = getChildAt(0);
            // A child whose right edge would end at or left of 0 is recycled. Its width is added
            // to displayOffset so the next child keeps its position, and leftIndex moves right.
            while (leftChild != null && leftChild.getRight() + dx <= 0) {
                displayOffset += leftChild.getMeasuredWidth();
                recycler.offer(leftChild);
                removeViewInLayout(leftChild);
                leftChild = getChildAt(0);
                leftIndex += 1;
            }

            View rightChild = getChildAt(getChildCount() - 1);
            // A child whose left edge would start at or beyond the view width is recycled, and
            // rightIndex steps back.
            while (rightChild != null && rightChild.getLeft() + dx >= getWidth()) {
                recycler.offer(rightChild);
                removeViewInLayout(rightChild);
                rightChild = getChildAt(getChildCount() - 1);
                rightIndex -= 1;
            }

            View rightmostChild = getChildAt(getChildCount() - 1);
            int rightOffset = rightmostChild != null ? rightmostChild.getRight() : 0;
            // Fills rightward while the shifted right edge is inside the view and adapter items
            // remain.
            while (rightOffset + dx < getWidth() && rightIndex < adapter.getCount()) {
                View newRight = adapter.getView(rightIndex, (View) recycler.poll(), this);
                addAndMeasureChild(newRight, -1);
                rightOffset += newRight.getMeasuredWidth();
                if (rightIndex == adapter.getCount() - 1) {
                    // Content position of the last item's right edge minus the view width.
                    // Example: lastX 0, rightOffset 1300, width 1000 gives maxX 300.
                    maxX = lastX + rightOffset - getWidth();
                }
                if (maxX < 0) {
                    // Content narrower than the view gives a negative value; clamping to 0
                    // disables scrolling.
                    maxX = 0;
                }
                rightIndex++;
            }

            View leftMostChild = getChildAt(0);
            int leftOffset = leftMostChild != null ? leftMostChild.getLeft() : 0;
            // Fills leftward while a gap remains at the left edge and earlier items exist; each
            // new width is taken off displayOffset.
            while (leftOffset + dx > 0 && leftIndex >= 0) {
                View newLeftChild = adapter.getView(leftIndex, (View) recycler.poll(), this);
                addAndMeasureChild(newLeftChild, 0);
                leftOffset -= newLeftChild.getMeasuredWidth();
                leftIndex--;
                displayOffset -= newLeftChild.getMeasuredWidth();
            }

            if (getChildCount() > 0) {
                // Applies the scroll shift once, then places children side by side, each aligned
                // to the bottom edge.
                displayOffset += dx;
                int childLeft = displayOffset;

                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    int childWidth = child.getMeasuredWidth();
                    child.layout(childLeft, getMeasuredHeight() - child.getMeasuredHeight(), childLeft + childWidth,
                            getMeasuredHeight());
                    childLeft += childWidth;
                }
            }

            // Records the offset now on screen so the next pass computes its shift from here.
            lastX = currentX;
            if (!scroller.isFinished()) {
                // An unfinished fling posts another runnable, so layout continues after this pass
                // returns.
                post(new LayoutRequestRunnable(this));
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // An adapter that is not a ListAdapter throws ClassCastException here.
        setListAdapter((ListAdapter) adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {
    }
}
