/*
 * Grid adapter over a list of image paths. Position 0 is a transparent cell holding action buttons
 * bound to the activity. Every other position is a card-sized cell whose thumbnail is loaded
 * through an ImageLoader. setImages must run before the first cell is built, since it supplies
 * both the count and that activity. Built views are kept in a static list so releaseResources can
 * reset them, empty the list and call the loader's clear.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.config.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Static, so all adapter instances share one path array; it sets the count, while thumbnails
     * are loaded from AppState.artFiles by position.
     */
    private static String[] imagePaths = new String[0];
    private Context context;
    private Activity activity;
    private ImageLoader loader;
    /**
     * Static and shared by all instances; each view built by getView may be added here, null
     * included, and releaseResources empties it.
     */
    private static List cachedViews = new ArrayList();

    public ImageAdapter(Context context) {
        this.context = context;
        loader = new ImageLoader(context);
    }

    public final void releaseResources () {

        loader.clear();

        // Clean up the old views first
        if (cachedViews != null) {
            for (int i = 0; i < cachedViews.size(); i++) {
                ((WorkbookThumbnailView) cachedViews.get(i)).reset();
            }

            cachedViews.clear();
        }

        System.gc();
    }

    public final void setImages(String[] images, Activity act) {
        imagePaths = images;
        activity = act;
    }

    public final int getCount() {
        return imagePaths == null ? 0 : imagePaths.length;
    }

    public final Object getItem(int position) {
        return imagePaths[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * A new view is built on every call and convertView is never reused; if creation fails from
     * lack of memory or another exception, null is returned.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        WorkbookThumbnailView view = null;
        try {
            view = new WorkbookThumbnailView(this.context);
        } catch (OutOfMemoryError error) {
            System.gc();
            System.runFinalization();
            view = null;
        } catch (Exception e) {
            view = null;
        }

        if (view != null) {
            // The first cell holds the action buttons, the others show thumbnails
            if (position == 0) {
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                view.setGravity(Gravity.CENTER);
                view.setThumbnailScaleType(ImageView.ScaleType.CENTER);
                view.enableActionButtons(activity);
            } else {
                view.setBackgroundResource(R.drawable.background_card);
                view.setLayoutParams(new AbsListView.LayoutParams((int) view.getResources().getDimension(R.dimen.bookcover_width), (int) view.getResources().getDimension(R.dimen.bookcover_height)));
                view.setThumbnailScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image comes from AppState.artFiles at the same position, so that array must
                // be at least as long as the path array.
                loader.displayImage(AppState.artFiles[position], view.getThumbnail(), true);
                view.showThumbnail();
            }
        }

        // List.add needs an index no larger than the size, so a view is stored only in that case;
        // with 3 cached views, position 3 is appended while position 5 is skipped.
        if (cachedViews.size() >= position) {
            cachedViews.add(position, view);
        }

        return view;
    }
}
