/*
 * Splits the shared workbook list into pages of PAGE_SIZE and makes a TopicFragment for each
 * page's slice. The pages map tracks the fragments the pager currently holds, so setDeleteMode can
 * reach each of them, and pages made later pick up the current flag through getItem.
 */
package com.solvara.coloringbook;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages over the saved workbook files, PAGE_SIZE thumbnails per page.
 */
public final class TopicPagerAdapter extends FragmentStatePagerAdapter {

    static final int PAGE_SIZE = 8;

    private ArrayList workbooks;
    private boolean deleteMode;
    private SparseArray<TopicFragment> pages = new SparseArray<TopicFragment>();

    public TopicPagerAdapter(FragmentManager fm, ArrayList workbooks, Resources resources) {
        super(fm);
        this.workbooks = workbooks;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setDeleteMode(deleteMode);
        }
    }

    @Override
    public Fragment getItem(int position) {
        TopicFragment page = TopicFragment.newInstance(workbooks, position * PAGE_SIZE, PAGE_SIZE, deleteMode);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping destroyed pages keeps setDeleteMode from reaching fragments the pager has let
        // go.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Rounds up: 17 files give (17 + 7) / 8 = 3 pages, 16 give 2, and an empty list gives 0.
        return (workbooks.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
