/*
 * Builds a horizontally scrolling, single-row strip of gradient swatches and reports which swatch
 * was tapped. The constructor inflates the shared picker layout and fills the base-class fields.
 * It then wires the go-to-top button and scroll handling, and attaches an adapter whose views are
 * drawn from Constants.BACKGROUND_GRADIENT_COLOR. Each swatch carries its index as a tag, and a
 * tap passes that index to the PickerListener given through setPickerListener. showPicker
 * refreshes the adapter before running the base slide-in animation.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.picker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.R;

public class ColorPicker extends Picker {
    private static final String TAG = ColorPicker.class.getSimpleName();

    private PickerListener mListener;
    private ColorPickerAdapter mPickerAdapter;
    /**
     * Swatch edge length in pixels, used for each swatch's width and height and for the list
     * height.
     */
    private int mItemSize = 0;

    public ColorPicker(Context context) {
        mContext = context;
        mItemSize = context.getResources().getDimensionPixelSize(R.dimen.picker_color_item_size);
        mPickerLayout = LayoutInflater.from(context).inflate(R.layout.picker_layout, null);
        mGoToTopButton = mPickerLayout.findViewById(R.id.go_to_top_button);
        mPickerListView = mPickerLayout.findViewById(R.id.picker_list_view);
        // The list is one swatch plus the item margin tall, so it shows a single row; with a 100
        // px item and a 10 px margin the list is 110 px high.
        mPickerListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mItemSize + context.getResources().getDimensionPixelSize(R.dimen.picker_item_margin)));
        mPickerListView.setVisibility(View.VISIBLE);
        // Must come after the button and list view are assigned, because the base method registers
        // listeners on both.
        setOnGoToTopButtonListener();

        mPickerAdapter = new ColorPickerAdapter(context);
        mPickerListView.setAdapter(mPickerAdapter);
    }

    /**
     * Returns the inflated layout, which the caller places in its own view hierarchy.
     */
    public View getColorPicker() {
        return mPickerLayout;
    }

    /**
     * The stored listener is called directly on every tap, so it has to be set before the strip is
     * used.
     */
    public void setPickerListener(PickerListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showPicker() {
        // Rebuilds the swatch views before the slide-in animation starts.
        mPickerAdapter.notifyDataSetChanged();
        super.showPicker();
    }

    private class ColorPickerAdapter extends BaseAdapter {
        /**
         * One less than the number of gradient rows, so the last row of the table never gets a
         * swatch; with 13 rows the adapter offers positions 0 to 11.
         */
        private int colorCnt = Constants.BACKGROUND_GRADIENT_COLOR.length - 1;
        private Context mContext;

        public ColorPickerAdapter(Context context){
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return colorCnt;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by position, which travels in the view tag, so no item
            // object or stable id is provided.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView with its own layout params and background is built on every call;
            // convertView is not reused.
            ImageView colorItem = new ImageView(mContext);
            LinearLayout.LayoutParams itemLayout =
                    new LinearLayout.LayoutParams(mItemSize, mItemSize);
            colorItem.setLayoutParams(itemLayout);

            colorItem.setContentDescription(getColorString(position));
            // The tag is a boxed Integer, which the click listener unboxes back into the swatch
            // index.
            colorItem.setTag(position);
            colorItem.setOnClickListener(mOnClickListener);
            colorItem.setBackground(getGradientImage(position));
            colorItem.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.picker_item_elevation));
            return colorItem;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views without a tag are ignored; otherwise the listener hears about the choice
                // first and the click animation plays on the tapped swatch afterwards.
                if(v.getTag() != null) {
                    mListener.onSelectBackgroundColor((Integer)v.getTag());
                    Animation bottomUp = AnimationUtils.loadAnimation(mContext, R.anim.picker_item_click);
                    v.startAnimation(bottomUp);
                }
            }
        };

        /**
         * Mutating both the layer list and its palette_bg gradient layer gives this swatch its own
         * drawable state, so setting its colors does not change other drawables loaded from the
         * same resource. The gradient runs top-left to bottom-right between the first two colors
         * of the row for this position; any further colors in that row are not used.
         */
        private LayerDrawable getGradientImage(int position) {
            LayerDrawable layerDrawable = (LayerDrawable) mContext.getResources()
                    .getDrawable(R.drawable.shape_picker_item_background_rectangle, null);
            LayerDrawable layerDrawable1 = (LayerDrawable) layerDrawable.mutate();
            GradientDrawable gradientDrawable =
                    (GradientDrawable) layerDrawable1.findDrawableByLayerId(R.id.palette_bg);
            GradientDrawable gradientDrawable1 =
                    (GradientDrawable) gradientDrawable.mutate();
            gradientDrawable1.setOrientation(GradientDrawable.Orientation.TL_BR);
            gradientDrawable1.setColors(new int[]
                    {Constants.BACKGROUND_GRADIENT_COLOR[position][0],
                     Constants.BACKGROUND_GRADIENT_COLOR[position][1]});
            return layerDrawable1;
        }

        /**
         * Builds the accessibility label from string resources. Positions 0 to 9 join two color
         * names with a hyphen, so position 1 gives the light_blue text, a hyphen, then the blue
         * text. Positions 10 and 11 give a single name, and any other position keeps the white
         * default set before the switch.
         */
        private String getColorString(int position) {
            String colorString = mContext.getResources().getString(R.string.white);
            switch (position) {
                case 0:
                    colorString = mContext.getResources().getString(R.string.blue)
                            + "-" + mContext.getResources().getString(R.string.violet);
                    break;
                case 1:
                    colorString = mContext.getResources().getString(R.string.light_blue)
                            + "-" + mContext.getResources().getString(R.string.blue);
                    break;
                case 2:
                    colorString = mContext.getResources().getString(R.string.lime)
                            + "-" + mContext.getResources().getString(R.string.lemon);
                    break;
                case 3:
                    colorString = mContext.getResources().getString(R.string.pink)
                            + "-" + mContext.getResources().getString(R.string.magenta);
                    break;
                case 4:
                    colorString = mContext.getResources().getString(R.string.orange)
                            + "-" + mContext.getResources().getString(R.string.magenta);
                    break;
                case 5:
                    colorString = mContext.getResources().getString(R.string.fuchsia)
                            + "-" + mContext.getResources().getString(R.string.purple);
                    break;
                case 6:
                    colorString = mContext.getResources().getString(R.string.light_pink)
                            + "-" + mContext.getResources().getString(R.string.light_blue);
                    break;
                case 7:
                    colorString = mContext.getResources().getString(R.string.dark_blue)
                            + "-" + mContext.getResources().getString(R.string.navy);
                    break;
                case 8:
                    colorString = mContext.getResources().getString(R.string.dark_blue)
                            + "-" + mContext.getResources().getString(R.string.gray);
                    break;
                case 9:
                    colorString = mContext.getResources().getString(R.string.light_gray)
                            + "-" + mContext.getResources().getString(R.string.gray);
                    break;
                case 10:
                    colorString = mContext.getResources().getString(R.string.white);
                    break;
                case 11:
                    colorString = mContext.getResources().getString(R.string.black);
                    break;
                default:
                    break;
            }
            return colorString;
        }

    }
}
