/*
 * Holds a single ImageView in a RelativeLayout so an icon can be shown centred at
 * navigation-button size.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class CenteredIconView extends RelativeLayout {

    private ImageView icon;

    public CenteredIconView(Context context) {
        super(context);
        icon = new ImageView(context);
        addView(icon);

    }

    /**
     * Size and centring are applied only here, so the icon has no fixed size until this runs; the
     * pivot goes at the middle, so a 48 by 48 icon scales or turns about 24, 24.
     */
    public void setIconResource(int resourceId) {
        icon.setImageResource(resourceId);
        int width = (int) getResources().getDimension(R.dimen.icon_nav_button_width);
        int height = (int) getResources().getDimension(R.dimen.icon_nav_button_height);
        LayoutParams params = new LayoutParams(width,
                height);
        params.addRule(CENTER_IN_PARENT);
        icon.setLayoutParams(params);
        icon.setPivotX(width / 2);
        icon.setPivotY(height / 2);

    }


}
