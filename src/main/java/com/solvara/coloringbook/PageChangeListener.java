package com.solvara.coloringbook;

import android.support.v4.view.O;
import android.util.Log;
import android.widget.ImageView;

final class PageChangeListener implements O {

	private WorkbookActivity activity;

	PageChangeListener(WorkbookActivity workbookActivity) {
		this.activity = workbookActivity;
	}

	@Override
	public void a() {
		activity.pagerAdapter.c();

	}

	@Override
	public void a(int selected) {
		Log.e("", "Page Selected is ===> " + selected);
		// Indicators are found by tags equal to page indexes; a page without a tagged indicator
		// throws here.
		for (int i = 0; i < activity.pagerAdapter.b(); i++) {

			if (i != selected) {
				activity.pageIndicators.<ImageView> findViewWithTag(i)
						.setSelected(false);
			}

		}
		activity.pageIndicators.<ImageView> findViewWithTag(selected)
				.setSelected(true);
	}

	@Override
	public void b() {
		activity.pagerAdapter.c();

	}
}
