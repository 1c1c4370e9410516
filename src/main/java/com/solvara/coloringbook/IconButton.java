/*
 * Compound control: a vertical, centred LinearLayout holding a Button above a TextView label. The
 * constructor reads the background and text attributes from XML. The background drawable moves
 * from this container onto the button, which also gets a touch listener holding this view. The
 * text becomes a bold white label sized from a dimension resource. Both children are added even
 * when an attribute is absent. Later calls can restyle the label, swap the button background or
 * label text, or register a global layout listener with a reference width.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconButton
        extends LinearLayout {

    /**
     * Index 0 is read as the background and index 1 as the text. The ids stay in ascending order,
     * as obtainStyledAttributes expects.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.background, android.R.attr.text};
    private Button button;
    private TextView label;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button = new Button(context);
        label = new TextView(context);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable backgroundDrawable = attributeArray.getDrawable(0);
        if (backgroundDrawable != null) {
            // The View constructor already applied this drawable to the container; clearing it
            // leaves the drawable on the button only.
            setBackground(null);
            button.setLayoutParams(layout);

            button.setBackground(backgroundDrawable);

            button.setGravity(Gravity.CENTER_VERTICAL);
            // The touch listener is attached only when a background was given; without one, the
            // button has no listener.
            button.setOnTouchListener(new IconButtonTouchListener(this));
        }

        CharSequence textSequence = attributeArray.getText(1);
        if (textSequence != null) {
            label.setLayoutParams(layout);
            label.setText(textSequence);
            // The dimension is in pixels, truncated to a whole number before use.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.modeo_label));

            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setTextColor(Color.WHITE);
        }

        // Both children are added even without attributes; the defaults are a plain Button and an
        // empty TextView.
        addView(button);
        addView(label);
        // The TypedArray is released only after both reads and must not be touched afterwards.
        attributeArray.recycle();
    }

    public final void styleLabel() {
        // Repeats the constructor's label styling, but not its text size.
        setGravity(Gravity.CENTER);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setTextColor(Color.WHITE);
    }

    public final void setButtonBackground(int resId) {
        if (button != null) {
            button.setBackgroundResource(resId);
        }
    }

    public final void setLabelText(int resId) {
        String sourceText = getResources().getString(resId);
        if (label != null) {
            label.setText(sourceText);
        }
    }

    public final void runAfterLayout(int referenceWidth) {
        // A zero or negative width registers no listener.
        if (referenceWidth > 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new IconButtonScaleListener(this, referenceWidth));
        }
    }
}
