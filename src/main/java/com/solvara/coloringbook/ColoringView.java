/*
 * RelativeLayout whose touch interception is driven by a flag. While the flag is false, it claims
 * every touch gesture from its children. While the flag is true, the default, it defers to the
 * standard RelativeLayout decision.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ColoringView extends RelativeLayout {
    private boolean interceptEnabled = true;

    public ColoringView(Context context) {
        this(context, null);
    }

    public ColoringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColoringView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Example: after setInterceptEnabled(false) the left operand is true, so super is never
        // called and children stop receiving the touch stream.
        return !interceptEnabled || super.onInterceptTouchEvent(event);
    }
}
