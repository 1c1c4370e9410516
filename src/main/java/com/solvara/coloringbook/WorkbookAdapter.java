/*
 * Supplies one page of workbook thumbnails, windowing the list by offset and pageSize. Each cell
 * is a new WorkbookThumbnailView that loads the file's image and shows its timestamp name as a
 * time and a date. In delete mode the cell shows a delete icon; otherwise a tap opens the
 * workbook. Deleting goes through ShowDeleteDialogListener and ConfirmDeleteListener, which reach
 * back into the package-visible items, context and activity fields.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvara.coloringbook.config.ImageLoader;

import java.util.ArrayList;

public final class WorkbookAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    Activity activity;
    private int offset = 0;
    private int pageSize = -1;
    private int totalCount = 0;
    ArrayList items;
    private boolean deleteMode;

    private ImageLoader thumbnailLoader;

    public WorkbookAdapter(Activity ctx, ArrayList paletteLinks, int offset, int pageSize,
                           boolean deleteMode) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.workbook_thumb_placeholder).showImageForEmptyUri(R.drawable.workbook_thumb_placeholder)
                .showImageOnFail(R.drawable.workbook_thumb_placeholder).build();
        new ImageLoaderConfiguration.Builder(ctx).defaultDisplayImageOptions(options).build();
        this.items = paletteLinks;
        this.context = ctx;
        this.activity = ctx;
        this.offset = offset;
        this.pageSize = pageSize;
        // totalCount is a snapshot taken here, with a null list counted as 0, and later changes to
        // the list do not update it.
        this.totalCount = paletteLinks != null ? paletteLinks.size() : 0;
        thumbnailLoader = new ImageLoader(context.getApplicationContext());
        this.deleteMode = deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The last page is cut short: with 10 items, offset 8 and pageSize 6, 8 + 6 >= 10, so the
        // count is 2; with offset 0 it is the full 6.
        return (offset + pageSize >= totalCount ? totalCount - offset : pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Positions are page-relative, so with offset 6, position 2 returns item 8.
        return items.get(position + offset);
    }

    @Override
    public long getItemId(int position) {
        return position + offset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = items.size();
        // A fresh view is built on every call, and convertView is not reused.
        WorkbookThumbnailView view = new WorkbookThumbnailView(context);
        int item = position + offset;
        // The index is clamped into 0..size-1; an empty list gives 0, which fails the size check
        // below, so a blank view is returned.
        int selected = item >= size ? size - 1 : item;
        selected = selected < 0 ? 0 : selected;

        //Show thumbnail
        if (selected < items.size()) {

            //set layout params
            AbsListView.LayoutParams params = new AbsListView.LayoutParams((int) (view
                    .getResources().getDimension(
                            R.dimen.palette_thumbnail_width) * 0.7f),
                    (int) (view.getResources().getDimension(
                            R.dimen.palette_thumbnail_height) * 0.7f));
            view.setLayoutParams(params);
            view.setThumbnailScaleType(ImageView.ScaleType.CENTER_CROP);

            //load thumbnail
            thumbnailLoader.displayImage(((FileHolder) items.get(selected)).getFile()
                    .getAbsolutePath(), view.getThumbnail(), false);
            view.showThumbnail();
            view.setPath(((FileHolder) items.get(selected)).getFile().getAbsolutePath());
            String name = ((FileHolder) items.get(selected)).getFile().getName();
            // The file name minus its extension becomes the timestamp text; a name with no dot, or
            // whose only dot comes first, is used whole.
            int index = name.lastIndexOf(".");
            String time = (index > 0 ? name.substring(0, index) : name);
            view.setDate(time);
            // The delete listener is set in both modes, but the button is visible only in delete
            // mode.
            view.setOnDeleteClickListener(new ShowDeleteDialogListener(this, selected));

            //when not in delete mode it should open the workbook item
            if (deleteMode) {
                view.setDeleteVisibility(View.VISIBLE);
            } else {
                view.setDeleteVisibility(View.GONE);
                view.setOnClickListener(new OpenWorkbookListener(this, view.getPath()));
            }
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null) {
            Log.e("", "Position item click ===> " + v.getTag());
        }
    }
}
