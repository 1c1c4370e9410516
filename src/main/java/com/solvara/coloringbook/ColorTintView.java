/*
 * Draws one colour swatch: a fixed icon drawable tinted with the given colour, layered over a gray
 * shape that is laid out but kept invisible.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ColorTintView extends RelativeLayout {
    private ImageView tintedIcon;
    private ImageView shadow;
    private Drawable drawable;

    public ColorTintView(Context ctx) {
        super(ctx);
        shadow = new ImageView(ctx);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shadow.setLayoutParams(params);
        shadow.setImageResource(R.drawable.thumb_btn_shape_gray);
        // INVISIBLE rather than GONE keeps the shadow's size in the layout, so the swatch measures
        // the same whether or not the shadow is drawn.
        shadow.setVisibility(INVISIBLE);

        tintedIcon = new ImageView(ctx);
        tintedIcon.setLayoutParams(params);
        drawable = ctx.getResources().getDrawable(R.drawable.tinted_brand_icon);
        tintedIcon.setImageDrawable(drawable);
        tintedIcon.setScaleX(0.9f);
        tintedIcon.setScaleY(0.9f);

        addView(shadow);
        addView(tintedIcon);
    }

    /**
     * ImageView.setColorFilter(int) uses SRC_ATOP, so the colour replaces the icon's pixels while
     * its transparent areas stay transparent.
     */
    public void setTint(int color) {
        tintedIcon.setColorFilter(color);
    }
}
