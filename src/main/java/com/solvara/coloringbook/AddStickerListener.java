/*
 * Records the chosen sticker as pending on the activity, measures the canvas once and caches its
 * screen position and size in ColoringActivity's static fields, and derives a placement rectangle
 * from them. ColoringActivity.randomPosition then picks a point in that rectangle, and a
 * CenteredIconView for the sticker is built there. stickersLocked is held true while this runs and
 * is cleared just before the view is attached to m_layoutSticker.
 */
package com.solvara.coloringbook;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a sticker for the chosen drawable to the palette overlay, placed inside the canvas bounds
 * less icon margins.
 */
final class AddStickerListener implements View.OnClickListener {
    private final int stickerResource;
    private ColoringActivity activity;

    AddStickerListener(ColoringActivity activity, int stickerResource) {
        this.activity = activity;
        this.stickerResource = stickerResource;
    }

    @Override
    public final void onClick(View view) {
        activity.pendingStickerResource = stickerResource;
        ColoringActivity.stickersLocked = true;

        int iconSize = (int) activity.getResources().getDimension(R.dimen.icon_size);
        int topMargin = (int) activity.getResources().getDimension(R.dimen.menu__top_margin);

        // A negative cached coordinate means the canvas has not been located yet; once set, the
        // values are reused by later clicks and by SaveImageTask.
        if (ColoringActivity.canvasScreenX < 0 || ColoringActivity.canvasScreenY < 0) {
            int[] location = new int[2];
            activity.m_layoutCanvas.getLocationOnScreen(location);

            ColoringActivity.canvasScreenX = location[0];
            ColoringActivity.canvasScreenY = location[1];
        }

        int posX;
        int posY;
        int width;
        int height;

        // The canvas size uses the same lazy caching, so it is read from m_layoutCanvas only on
        // the first call that finds a negative value.
        if (ColoringActivity.canvasWidth < 0 || ColoringActivity.canvasHeight < 0) {
            ColoringActivity.canvasWidth = activity.m_layoutCanvas.getWidth();
            ColoringActivity.canvasHeight = activity.m_layoutCanvas.getHeight();
        }

        // Example: screen origin (0, 100), canvas 800x1200, iconSize 64, topMargin 40 give posX
        // 32, posY 120, width 736 and height 1020.
        posX = ColoringActivity.canvasScreenX + iconSize / 2;
        posY = ColoringActivity.canvasScreenY + topMargin / 2;
        width = ColoringActivity.canvasWidth - ColoringActivity.canvasScreenX - iconSize;
        height = ColoringActivity.canvasHeight - ColoringActivity.canvasScreenY - topMargin * 2;

        int[] center = ColoringActivity.randomPosition(activity, posX, width, posY, height);

        CenteredIconView iconView = new CenteredIconView(activity.m_CurrentActivity);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must read pendingStickerResource before it is reset to -1 below.
        iconView.setIconResource(activity.pendingStickerResource);

        // -1 marks that no sticker is pending.
        activity.pendingStickerResource = -1;
        iconView.setPivotX(iconView.getWidth() / 2);

        iconView.setPivotY(iconView.getHeight() / 2);
        iconView.setX(center[0]);
        iconView.setY(center[1]);
        // The view is recorded in placedStickers before it is attached to the overlay.
        activity.placedStickers.add(iconView);
        ColoringActivity.stickersLocked = false;
        activity.m_layoutSticker.addView(iconView);
        // Leaves no placed sticker selected after an add.
        activity.selectedStickerIndex = -1;
    }
}
