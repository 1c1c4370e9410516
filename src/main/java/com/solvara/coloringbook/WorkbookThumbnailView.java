/*
 * Builds one workbook cell that works in two modes. In preview mode a centred thumbnail shows with
 * date and time labels at the top left and an optional delete button at the top right.
 * enableActionButtons switches to action mode, hiding the thumbnail and showing gallery and camera
 * buttons that start the picker or camera on the given activity. While the thumbnail is GONE,
 * dispatchTouchEvent routes each touch by screen position to the button under it. WorkbookAdapter
 * drives preview mode through setPath, setDate, getThumbnail and the delete setters.
 */
package com.solvara.coloringbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WorkbookThumbnailView extends RelativeLayout {

    private ImageView thumbnail;
    private TextView timeLabel;
    private TextView dateLabel;
    private IconButton rightButton;
    private IconButton leftButton;
    private ImageButton deleteButton;
    private Bitmap preview;
    private String path;

    public WorkbookThumbnailView(Context context) {
        super(context);
        preview = null;
        // The cell's own size comes from the thumbnail dimensions; WorkbookAdapter later replaces
        // these params with AbsListView params at 70% of that size.
        LayoutParams layoutParams = new LayoutParams((int) getResources().getDimension(
                R.dimen.palette_thumbnail_width),
                (int) getResources().getDimension(R.dimen.palette_thumbnail_height));
        setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.palette_thumbnail);


        dateLabel = new TextView(context);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(ALIGN_PARENT_TOP);

        lp.topMargin = 0;
        lp.leftMargin = 24;
        dateLabel.setLayoutParams(lp);
        dateLabel.setTextColor(0xffb5b5b6);

        dateLabel.setTextSize(12);
        dateLabel.setTypeface(null, Typeface.BOLD);
        dateLabel.setText("");
        // Ids 1 and 2 only need to be unique within this cell, and the time label's BELOW rule
        // depends on the date label keeping id 1.
        dateLabel.setId(1);

        timeLabel = new TextView(context);
        LayoutParams timeParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(ALIGN_PARENT_LEFT);
        timeParams.addRule(BELOW, 1);
        timeParams.leftMargin = 24;
        timeLabel.setLayoutParams(timeParams);
        timeLabel.setTextColor(0xffb5b5b6);

        timeLabel.setTextSize(12);
        timeLabel.setTypeface(null, Typeface.BOLD);
        timeLabel.setText("");
        timeLabel.setId(2);


        //set layout of thumbnail
        thumbnail = new ImageView(context);
        // The image takes 80% of the thumbnail dimensions and is centred in the cell.
        LayoutParams params = new LayoutParams(
                (int) ((double) getResources().getDimension(R.dimen.palette_size_thumbnail_width) * 0.8d),
                (int) ((double) getResources().getDimension(R.dimen.palette_size_thumbnail_height) * 0.8d));

        params.addRule(CENTER_IN_PARENT);
        thumbnail.setLayoutParams(params);

        // Each button gets this padding on its left and right, twice the margin dimension, so a 10
        // px margin gives 20 px on each side.
        int padding = ( (int) getResources().getDimension(R.dimen.icon_nav_button_horizontal_margin)) * 2;

        rightButton = new IconButton(context, null);
        rightButton.setPadding(padding, 0, padding, 0);
        rightButton.setButtonBackground(R.drawable.camera_btn_thumbnail);
        rightButton.setLabelText(R.string.camera_button_label);
        rightButton.styleLabel();
        rightButton.runAfterLayout((int) getResources().getDimension(R.dimen.palette_size_thumbnail_width));
        rightButton.setVisibility(GONE);

        leftButton = new IconButton(context, null);
        leftButton.setPadding(padding, 0, padding, 0);
        leftButton.setButtonBackground(R.drawable.gallery_btn_thumbnail);
        leftButton.setLabelText(R.string.gallery_button_label);
        leftButton.styleLabel();
        leftButton.runAfterLayout((int) getResources().getDimension(R.dimen.palette_size_thumbnail_width));
        leftButton.setVisibility(GONE);


        // Both buttons sit in one horizontal row, centred and pushed down from the top by the
        // top-margin dimension; the gallery button is added first, so it is on the left.
        RelativeLayout.LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(CENTER_HORIZONTAL);
        rowParams.addRule(ALIGN_PARENT_TOP);
        rowParams.topMargin = (int) getResources().getDimension(R.dimen.palette_size_thumbnail_top_margin);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(rowParams);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.addView(leftButton);
        buttonRow.addView(rightButton);

        deleteButton = new ImageButton(context);
        deleteButton.setImageResource(R.drawable.delete_btn_enabled);
        deleteButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams deleteButtonParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteButtonParams.addRule(ALIGN_PARENT_RIGHT);
        // The negative end margin lets the delete button hang 20 px past the right edge, and
        // INVISIBLE keeps it hidden until setDeleteVisibility is called.
        deleteButtonParams.setMarginEnd(-20);
        deleteButton.setLayoutParams(deleteButtonParams);
        deleteButton.setVisibility(INVISIBLE);

        // Later children draw on top, so the delete button overlays everything else.
        addView(thumbnail);
        addView(timeLabel);
        addView(dateLabel);
        addView(buttonRow);
        addView(deleteButton);

    }


    //preview methods
    public void showThumbnail() {
        //show thumbnail preview
        if (thumbnail.getVisibility() == View.GONE) {
            // The thumbnail starts visible, so this only changes anything after
            // enableActionButtons has hidden it.
            thumbnail.setVisibility(View.VISIBLE);
        }

    }

    public void setDeleteVisibility(int visibility){
        deleteButton.setVisibility(visibility);
    }

    /**
     * Hiding the thumbnail also turns on the manual touch routing in dispatchTouchEvent. Each call
     * installs fresh touch listeners bound to the given activity: the right button opens the
     * camera and the left one opens the gallery.
     */
    public void enableActionButtons(Activity activity) {
        if (thumbnail.getVisibility() == View.VISIBLE) {
            thumbnail.setVisibility(View.GONE);
        }
        //show thumbnail buttons
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnTouchListener(new CameraCaptureTouchListener(this, activity));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnTouchListener(new GalleryPickTouchListener(this, activity));

    }

    public void setOnDeleteClickListener(OnClickListener deleteClickListener){
        deleteButton.setOnClickListener(deleteClickListener);
    }

    public void reset() {
    }

    public void setThumbnailScaleType(ImageView.ScaleType scaleType) {
        thumbnail.setScaleType(scaleType);
    }


    public void setPath( String path ){
        this.path = path;
    }

    public String getPath(){
        return path;
    }


    public void setDate(String time) {
        // The name must start with the pattern yyyyMMdd_HHmmss; on a ParseException both labels
        // keep their previous text, which is empty on a new cell.
        String dateFormat = "yyyyMMdd_HHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            Date date = sdf.parse(time);

            // hh is the 12-hour clock with no AM or PM marker, so hour 15 shows as 03.
            dateFormat = "hh:mm";
            sdf = new SimpleDateFormat(dateFormat);
            timeLabel.setText(sdf.format(date));
            timeLabel.setVisibility(VISIBLE);

            dateFormat = "yyyy.MM.dd";
            sdf = new SimpleDateFormat(dateFormat);
            dateLabel.setText(sdf.format(date));

            dateLabel.setVisibility(VISIBLE);
        } catch (ParseException e) {
        }


    }


    public ImageView getThumbnail() {
        return thumbnail;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are routed by hand only in action mode, when the thumbnail is GONE; in preview
        // mode every touch goes through normal dispatch.
        if (thumbnail.getVisibility() == View.GONE) {
            //handle touch for buttons to work correctly
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();
            int[] location = new int[2];
            rightButton.getLocationOnScreen(location);
            // The right button's position is copied out before the same array is reused for the
            // left button.
            int rcLeft = location[0];
            int rcTop = location[1];
            leftButton.getLocationOnScreen(location);
            int lcLeft = location[0];
            int lcTop = location[1];

            // Bounds include the left and top edges and exclude the right and bottom ones, so a
            // button at x 100 with width 80 covers x 100 to 179; the right button is tested first,
            // so it wins if the two overlap.
            if(x >= rcLeft && x < rcLeft + rightButton.getWidth() &&
                    y >= rcTop && y < rcTop + rightButton.getHeight()) {
                // The event is passed both to the button's own dispatch and to its onTouchEvent.
                rightButton.dispatchTouchEvent(event);
                rightButton.onTouchEvent(event);
                return true;

            }
            else if(x >= lcLeft && x < lcLeft + leftButton.getWidth() &&
                    y >= lcTop && y < lcTop + leftButton.getHeight()) {
                leftButton.dispatchTouchEvent(event);
                leftButton.onTouchEvent(event);
                return true;
            }

        }
        // A forwarded event stops there, so a button's touch listener runs once; any other
        // touch continues through normal dispatch.
        return super.dispatchTouchEvent(event);
    }
}
