/*
 * Runnable whose only job is to call requestLayout on the HorizontalListView it holds.
 */
package com.solvara.coloringbook;

final class LayoutRequestRunnable implements Runnable {

	private HorizontalListView listView;

	LayoutRequestRunnable(HorizontalListView hlListView) {
		this.listView = hlListView;
	}

	public final void run() {
		this.listView.requestLayout();
	}
}
