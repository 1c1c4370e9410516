/*
 * Sizes a topic grid's columns once the grid's width is known, and only then attaches its adapter.
 */
package com.solvara.coloringbook;

import android.view.ViewTreeObserver;

final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private TopicFragment target;

    ColumnLayoutListener(TopicFragment target) {
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // A 900 px grid with 3 columns gets 300 px columns; the listener then removes itself, so
        // this runs once.
        target.gridView.setColumnWidth(target.gridView.getWidth() / target.gridView.getNumColumns());
        target.gridView.setAdapter(target.adapter);
        target.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
