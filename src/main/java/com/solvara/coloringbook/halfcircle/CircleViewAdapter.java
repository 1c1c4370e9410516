/*
 * Backs the palette list with an array of prebuilt rows. It reports Integer.MAX_VALUE items and
 * maps each position back into the array, so the list cycles. setViews must be called before any
 * lookup.
 */
package com.solvara.coloringbook.halfcircle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public final class CircleViewAdapter extends BaseAdapter implements ListAdapter {

	private View[] views;
	
	public final void setViews(View[] views) {
		this.views = views;
	}

	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(int position) {
		return views[position % views.length];
	}

	@Override
	public final long getItemId(int position) {
		return views[position % views.length].getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and cycles through only the first twelve views, while getItem and
		// getItemId wrap over the full array.
		return views[position % 12];
	}
}
