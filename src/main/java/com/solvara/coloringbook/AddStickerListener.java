package com.solvara.coloringbook;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a sticker for the chosen index to the palette overlay, placed inside the canvas bounds less
 * icon margins.
 */
final class AddStickerListener implements View.OnClickListener {
    private final int index;
    private ColoringActivity activity;

    AddStickerListener(ColoringActivity activity1, int index1) {
        activity = activity1;
        index = index1;
    }

    @Override
    public final void onClick(View view) {
        activity.lastSelectedIndex = index;
        // Held true only while the sticker is being placed.
        ColoringActivity.stickersLocked = true;

        int iconHalf = (int) activity.getResources().getDimension(R.dimen.icon_size);
        int iconFull = (int) activity.getResources().getDimension(R.dimen.menu__top_margin);

        // Canvas origin and size are cached in static fields on first use; a negative value means
        // not yet set.
        if (ColoringActivity.colorIndexFirst < 0 || ColoringActivity.colorIndexSecond < 0) {
            int[] location = new int[2];
            activity.m_layoutCanvas.getLocationOnScreen(location);

            ColoringActivity.colorIndexFirst = location[0];
            ColoringActivity.colorIndexSecond = location[1];
        }

        int posX;
        int posY;
        int width;
        int height;

        if (ColoringActivity.colorIndexThird < 0 || ColoringActivity.colorIndexFourth < 0) {
            ColoringActivity.colorIndexThird = activity.m_layoutCanvas.getWidth();
            ColoringActivity.colorIndexFourth = activity.m_layoutCanvas.getHeight();
        }

        posX = ColoringActivity.colorIndexFirst + iconHalf / 2;
        posY = ColoringActivity.colorIndexSecond + iconFull / 2;
        // Origin x 0, container width 800 and icon size 60 give posX 30 and a usable width of 740.
        width = ColoringActivity.colorIndexThird - ColoringActivity.colorIndexFirst - iconHalf;
        height = ColoringActivity.colorIndexFourth - ColoringActivity.colorIndexSecond - iconFull * 2;

        int[] center = ColoringActivity.randomPosition(activity, posX, width, posY, height);

        CenteredIconView iconView = new CenteredIconView(activity.m_CurrentActivity);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // Must read lastSelectedIndex before it is reset to -1 below.
        iconView.setIconResource(activity.lastSelectedIndex);

        activity.lastSelectedIndex = -1;
        // The new view is not yet laid out, so its width and height are still 0 here.
        iconView.setPivotX(iconView.getWidth() / 2);

        iconView.setPivotY(iconView.getHeight() / 2);
        iconView.setX(center[0]);
        iconView.setY(center[1]);
        activity.pendingPackets.add(iconView);
        ColoringActivity.stickersLocked = false;
        activity.m_layoutSticker.addView(iconView);
        activity.selectionCount = -1;
    }
}
