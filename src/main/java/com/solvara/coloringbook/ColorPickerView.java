/*
 * Builds one palette tile: a scaled frame image, a hidden black overlay, a vertical column of
 * colour swatches and a hidden orange button placed under that column. Callers supply the colours,
 * indices, adapter and list through setters, and the package-visible fields hold them for the
 * click listeners the tile installs. A tap on the tile goes to ApplyPaletteListener and a tap on
 * the button goes to HelpDialogListener, which reads this tile's context to open its dialog.
 * setColors fills the swatch column, setOverlayVisible toggles the overlay and setDeleteEnabled
 * reveals the button.
 */
package com.solvara.coloringbook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvara.coloringbook.config.AppState;
import com.solvara.coloringbook.halfcircle.CircleListView;

public final class ColorPickerView extends RelativeLayout {

    private ImageView frame;
    private ImageView overlay;
    int[] colors;
    int paletteIndex;
    Context context;
    private LinearLayout colorContainer;
    private ImageView deleteButton;
    private boolean deleteEnabled;
    CircleListView listener;
    int palettePosition = 0;
    BaseAdapter adapter;


    public ColorPickerView(Context context) {
        super(context);
        this.context = context;
        setLayoutParams(new LayoutParams((int) getResources().getDimension(R.dimen.
                layout_color_picker_width),
                (int) getResources().getDimension(R.dimen.layout_color_picker_height)));

        // Frame and overlay share one params object sized like the tile and centred, so the
        // overlay lies exactly over the frame.
        LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.
                layout_color_picker_width),
                (int) getResources().getDimension(R.dimen.layout_color_picker_height));
        params.addRule(CENTER_IN_PARENT);

        frame = new ImageView(this.context);
        frame.setImageResource(R.drawable.frame);
        frame.setScaleX(0.95f);
        frame.setScaleY(0.95f);
        frame.setLayoutParams(params);

        overlay = new ImageView(this.context);
        overlay.setImageResource(R.drawable.thumb_btn_shape_black);
        overlay.setLayoutParams(params);

        LayoutParams colorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        colorParams.addRule(CENTER_HORIZONTAL);

        // Narrow screens push the swatch column further down: a 20 px margin dimension becomes a
        // 30 px top margin.
        if (!AppState.isWideScreen()) {
            colorParams.topMargin = (int) (getResources().getDimension(
                    R.dimen.layout_color_button_top_margin) * 1.5f);
        } else {
            colorParams.topMargin = (int) getResources().getDimension(
                    R.dimen.layout_color_button_top_margin);
        }

        colorContainer = new LinearLayout(context);
        colorContainer.setLayoutParams(colorParams);
        colorContainer.setOrientation(LinearLayout.VERTICAL);
        // The id exists so the button's BELOW rule can refer to this column, and it must stay
        // unique among this tile's children.
        colorContainer.setId(45554);


        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(BELOW, colorContainer.getId());
        buttonParams.setMarginStart( (int) getResources().getDimension(R.dimen.next_layout_button_start_margin));

        deleteButton = new ImageView(context);
        deleteButton.setLayoutParams(buttonParams);
        deleteButton.setBackgroundResource(R.drawable.orange_button_background);
        // Stays hidden until setDeleteEnabled(true).
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new HelpDialogListener(this));

        deleteEnabled = true;

        setOnClickListener(new ApplyPaletteListener(this));

        // Children are added in drawing order, so the overlay covers the frame and the swatches
        // and button sit above both.
        addView(frame);
        addView(overlay);
        addView(colorContainer);
        addView(deleteButton);

        overlay.setVisibility( GONE );
    }

    public void setPaletteIndex(int paletteIndex) {
        this.paletteIndex = paletteIndex;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListener(CircleListView listener) {
        this.listener = listener;
    }

    public void setOverlayVisible( boolean visible ){
        if( visible ){
            overlay.setVisibility( VISIBLE );
        }
        else{
            overlay.setVisibility( GONE );
        }
    }

    /**
     * Appends one swatch per colour and leaves swatches from any earlier call in place, so calling
     * it twice shows both sets; every swatch shares one size-by-size params object, and a null
     * array throws at the length check.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        int size = (int) getResources().getDimension(R.dimen.layout_color_button_size);
        LayoutParams params = new LayoutParams(size, size);
        for(int i = 0; i < this.colors.length; i++ ) {

            ColorTintView colorTintView = new ColorTintView(context);
            colorTintView.setTint(colors[i]);
            colorTintView.setLayoutParams(params);
            colorContainer.addView(colorTintView);

        }
        invalidate();
    }

    public void setPalettePosition( int position ) {
        palettePosition = position;
    }


    /**
     * Passing false records the flag but does not hide a button that is already shown.
     */
    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
        if(deleteEnabled) {
            deleteButton.setVisibility(VISIBLE);
        }

    }
}
