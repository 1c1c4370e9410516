/*
 * Keeps the workbook pager's dot indicators in step with the current page, and refreshes the pager
 * adapter on every scroll callback and scroll-state change.
 */
package com.solvara.coloringbook;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	private WorkbookActivity activity;

	PageChangeListener(WorkbookActivity workbookActivity) {
		this.activity = workbookActivity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.pagerAdapter.notifyDataSetChanged();

	}

	@Override
	public void onPageSelected(int selected) {
		Log.e("", "Page Selected is ===> " + selected);
		// Each indicator is found by an Integer tag equal to its page index, so there must be one
		// tagged view for every index below getCount; otherwise the lookup returns null and the
		// call throws.
		for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {

			if (i != selected) {
				activity.pageIndicators.<ImageView> findViewWithTag(i)
						.setSelected(false);
			}

		}
		activity.pageIndicators.<ImageView> findViewWithTag(selected)
				.setSelected(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		activity.pagerAdapter.notifyDataSetChanged();

	}
}
