/*
 * A pager page that shows a slice of a shared workbook list in a four-column grid. newInstance
 * stores the list, offset and page size in the fragment's arguments, which Android keeps when it
 * recreates the fragment, while deleteMode is set as a plain field. onCreateView builds a new
 * WorkbookAdapter from those arguments on each call, and setDeleteMode passes later changes on to
 * that adapter once it exists.
 */
package com.solvara.coloringbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * One pager page: a grid of WorkbookAdapter cells for the files from offset on, at most pageSize.
 */
public final class TopicFragment extends Fragment {

    GridView gridView;
    WorkbookAdapter adapter;
    private boolean deleteMode;

    static TopicFragment newInstance(ArrayList workbooks, int offset, int pageSize, boolean deleteMode) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", workbooks);
        args.putInt("offset", offset);
        args.putInt("pageSize", pageSize);
        fragment.setArguments(args);
        fragment.deleteMode = deleteMode;
        return fragment;
    }

    /**
     * Before onCreateView has run, the adapter is null, so the flag is only stored here and handed
     * to the adapter when it is built.
     */
    void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        if (adapter != null) {
            adapter.setDeleteMode(deleteMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        adapter = new WorkbookAdapter(getActivity(), (ArrayList) args.getSerializable("items"),
                args.getInt("offset"), args.getInt("pageSize"), deleteMode);
        gridView = new GridView(getActivity());
        // With the pager's PAGE_SIZE of 8, four columns give two rows per page.
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // The adapter is set once the grid has its width (ColumnLayoutListener).
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(this));
        return gridView;
    }
}
