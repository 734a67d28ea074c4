/*
 * Supplies the rows of a list for picking a background. A few rows of solid color swatches come
 * first, then rows of device images from the media store, newest first. The constructor opens a
 * cursor of JPEG and PNG images that stays open until onDestroy. getView builds each row fresh
 * from that cursor, moving it to each cell's position. updateItemSize fixes the row and column
 * counts and the cell sizes, and must run before the list asks for a count. Taps go through one
 * shared click listener, which reads the cell's tag and forwards a color index or an image path to
 * the registered listener.
 */
package com.samsung.android.service.beltevan.drawingpad.background;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.BelteVanImageLoader;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.OnSingleClickListener;
import com.samsung.android.service.beltevan.utils.Utils;

public class InsertBackgroundGridViewAdapter extends BaseAdapter {
    private static final String TAG = InsertBackgroundGridViewAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Holds every matching image for the adapter's lifetime; getCount and the image rows read it
     * directly, so it is closed only in onDestroy.
     */
    private Cursor mCursor = null;
    private String mExportQuality;
    /**
     * Row and column counts and pixel sizes start at zero and are set by updateItemSize;
     * mPaletteRow is the number of leading swatch rows.
     */
    private int mPaletteRow = 0;
    private int mPaletteColCnt = 0;
    private int mImageColCnt = 0;
    private int mPaletteItemSize = 0;
    private int mImageItemSize = 0;
    private int mItemMargin = 0;
    private int mPaletteMargin = 0;
    private float mThumbnailCornerRadius;
    private BelteVanImageLoader mImageLoader;
    private InsertBackgroundGridViewListener mListener;

    /**
     * Shared by every filled cell. A swatch carries an Integer color index under the color tag,
     * and an image cell carries its path String under the image tag. Empty filler cells get no
     * listener. mListener must be set before the first tap.
     */
    private OnSingleClickListener mOnClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getTag(R.id.INSERT_BG_COLOR_CHANGE) != null) {
                Log.d(TAG, "onClick() : " + (int) v.getTag(R.id.INSERT_BG_COLOR_CHANGE));
                mListener.onSelectColorPalette((int) v.getTag(R.id.INSERT_BG_COLOR_CHANGE));
            } else if (v.getTag(R.id.INSERT_BG_IMAGE_CHANGE) != null) {
                Log.d(TAG, "onClick() : " + (String) v.getTag(R.id.INSERT_BG_IMAGE_CHANGE));
                mListener.onSelectImage((String) v.getTag(R.id.INSERT_BG_IMAGE_CHANGE));
            }
        }
    };

    public InsertBackgroundGridViewAdapter(Context context) {
        mContext = context;
        mImageLoader = new BelteVanImageLoader(mContext);
        // Only JPEG and PNG entries are listed, with the most recent date taken first.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=" + "'" + "image/jpeg" + "'" + " OR "
                            + MediaStore.Images.Media.MIME_TYPE + "=" + "'" + "image/png" + "'";
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        mCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                                        selection, null, orderBy);

        mCursor.moveToFirst();
        // Radius handed to the image loader so thumbnails get rounded corners.
        mThumbnailCornerRadius = mContext.getResources().getDimensionPixelSize(
                R.dimen.grid_list_item_image_round_radius);
    }

    public void setExportQuality(String exportQuality) {
        mExportQuality = exportQuality;
    }

    public void setGridViewAdapterListener(InsertBackgroundGridViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mCursor != null) {
            if (!mCursor.isClosed()) {
                // Image rows are the image count divided by the column count, rounded up: 10
                // images in 4 columns give 2 full rows plus 1 partial, so 3. A null or closed
                // cursor yields swatch rows only. mImageColCnt must already be set by
                // updateItemSize, since it is zero before that.
                count = mCursor.getCount() / mImageColCnt;
                if (mCursor.getCount() % mImageColCnt > 0) {
                    count += 1;
                }
            }
        }
        // palette rows come first, followed by the image rows
        return mPaletteRow + count;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object or stable id; getView derives each row from its position
        // alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions below mPaletteRow are swatch rows and the rest are image rows. convertView is
        // not reused, so each call builds a new row.
        if (position < mPaletteRow) {
            return getPaletteLayout(position);
        } else {
            return getImageListLayout(position);
        }
    }

    private LinearLayout getPaletteLayout(int position) {
        ViewGroup.LayoutParams listLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout listItem = new LinearLayout(mContext);
        listItem.setOrientation(LinearLayout.HORIZONTAL);
        listItem.setLayoutParams(listLayoutParams);

        // Row position maps to the row's first color index: with 7 columns, row 1 holds indexes 7
        // to 13. Cells past the end of BACKGROUND_COLOR stay blank and untagged so the row keeps
        // equal column widths.
        int itemPosition = position * mPaletteColCnt;
        for (int i = 0; i < mPaletteColCnt; i++) {
            ImageView colorItem = new ImageView(mContext);
            if ((itemPosition + i) < Constants.BACKGROUND_COLOR.length) {
                mCursor.moveToPosition(itemPosition + i);
                colorItem.setId(i);
                colorItem.setOnClickListener(mOnClickListener);
                // Tints the palette_bg layer of the swatch drawable with this cell's color.
                LayerDrawable layerDrawable = (LayerDrawable) mContext.getResources().getDrawable(
                        R.drawable.shape_insert_background_color_item, null);
                GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.palette_bg);
                gradientDrawable.setColor(Constants.BACKGROUND_COLOR[itemPosition + i]);
                colorItem.setContentDescription(getColorString(itemPosition + i));
                colorItem.setBackground(layerDrawable);
                colorItem.setTag(R.id.INSERT_BG_COLOR_CHANGE, itemPosition + i);
            }

            // Width 0 with weight 1 splits the row evenly among its columns; the height is the
            // computed swatch size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, mPaletteItemSize, 1.0f);
            // The last swatch row gets a bottom margin and the first gets a top margin, spacing
            // the swatch block from the list top and from the images. With 3 rows, row 1 gets
            // neither.
            if (position == mPaletteRow - 1) {
                layoutParams.setMargins(0, 0, 0, mPaletteMargin);
            } else if (position == 0) {
                layoutParams.setMargins(0, mPaletteMargin, 0, 0);
            }
            // Every cell but the first is spaced from its neighbor by mItemMargin; setMarginStart
            // follows the layout direction.
            if (i != 0) {
               layoutParams.setMarginStart(mItemMargin);
            }
            colorItem.setLayoutParams(layoutParams);
            listItem.addView(colorItem);
        }

        return listItem;
    }

    private LinearLayout getImageListLayout(int position) {
        ViewGroup.LayoutParams listLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout listItem = new LinearLayout(mContext);
        listItem.setOrientation(LinearLayout.HORIZONTAL);
        listItem.setLayoutParams(listLayoutParams);

        // Image rows are counted after the swatch rows: with 3 swatch rows and 4 columns, position
        // 5 covers images 8 to 11.
        int itemPosition = (position - mPaletteRow) * mImageColCnt;
        for (int i = 0; i < mImageColCnt; i++) {
            ImageView imageView = new ImageView(mContext);
            if ((itemPosition + i) < mCursor.getCount()) {
                mCursor.moveToPosition(itemPosition + i);
                // The string in cursor column 1 serves as the image path. It is the tag sent to
                // onSelectImage and the loader source. The text after its last slash becomes the
                // content description, so a path ending in "/a.jpg" reads as "a.jpg".
                imageView.setTag(R.id.INSERT_BG_IMAGE_CHANGE, mCursor.getString(1));
                imageView.setOnClickListener(mOnClickListener);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setForeground(mContext.getDrawable(R.drawable.shape_collection_list_item_background_rectangle));
                imageView.setContentDescription(
                        mCursor.getString(1).substring(mCursor.getString(1).lastIndexOf("/") + 1));
                mImageLoader.imageLoad(mCursor.getString(1), imageView, mThumbnailCornerRadius);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, mImageItemSize, 1.0f);
            if (i == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMarginStart(mItemMargin);
            }
            imageView.setLayoutParams(layoutParams);
            listItem.addView(imageView);
        }

        return listItem;
    }

    /**
     * Recomputes grid shape and cell sizes for the current configuration. Dialog layout uses 3
     * swatch rows of 7 and 4 image columns, or 5 on tablets. Otherwise it uses 2 swatch rows of 14
     * and 8 image columns.
     */
    public void updateItemSize(int contentViewSize) {
        mItemMargin = mContext.getResources().getDimensionPixelSize(R.dimen.insert_background_list_item_margin);
        mPaletteMargin = mContext.getResources().getDimensionPixelSize(R.dimen.insert_background_list_palette_margin);
        int sideMagin = mContext.getResources().getDimensionPixelSize(R.dimen.insert_background_gallery_side_margin);
        if (Utils.isDialogLayout(mContext, mContext.getResources().getConfiguration().orientation)) {
            if (Utils.isTablet(mContext)) {
                mImageColCnt = 5;
            } else {
                mImageColCnt = 4;
            }
            mPaletteRow = 3;
            mPaletteColCnt = 7;
        } else {
            mImageColCnt = 8;
            mPaletteRow = 2;
            mPaletteColCnt = 14;
        }
        int width;
        // Tablets size the grid from the content view width passed in; other devices use the full
        // screen width.
        if (Utils.isTablet(mContext)) {
            width = contentViewSize;
        } else {
            Point point = Utils.getScreenSize(mContext);
            width = point.x;
        }
        // Cell size is the width left after the gaps between columns and both side margins, split
        // evenly and truncated. Width 1080, item margin 8, side margin 16 and 7 columns give (1080
        // - 48 - 32) / 7 = 142.
        mPaletteItemSize = (width - (mItemMargin * (mPaletteColCnt - 1)) - (sideMagin * 2)) / mPaletteColCnt;
        mImageItemSize = (width - (mItemMargin * (mImageColCnt - 1)) - (sideMagin * 2)) / mImageColCnt;
    }

    /**
     * Closes the cursor; afterwards getCount reports only swatch rows.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mCursor != null) {
            if (!mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * Maps a swatch index to a spoken color name for its content description; indexes outside 0 to
     * 20 fall back to white.
     */
    private String getColorString(int index) {
        int resource = R.string.white;
        switch (index) {
            case 0:   resource = R.string.white;          break;
            case 1:   resource = R.string.gray;           break;
            case 2:   resource = R.string.black;          break;
            case 3:   resource = R.string.red;            break;
            case 4:   resource = R.string.orange;         break;
            case 5:   resource = R.string.sienna;         break;
            case 6:   resource = R.string.gold;           break;
            case 7:   resource = R.string.lemon;          break;
            case 8:   resource = R.string.lime;           break;
            case 9:   resource = R.string.olive;          break;
            case 10:  resource = R.string.light_green;    break;
            case 11:  resource = R.string.dark_green;     break;
            case 12:  resource = R.string.light_blue;     break;
            case 13:  resource = R.string.dark_cyan;      break;
            case 14:  resource = R.string.blue;           break;
            case 15:  resource = R.string.dark_blue;      break;
            case 16:  resource = R.string.navy;           break;
            case 17:  resource = R.string.purple;         break;
            case 18:  resource = R.string.fuchsia;        break;
            case 19:  resource = R.string.pink;           break;
            case 20:  resource = R.string.light_pink;     break;
            default: break;
        }

        return mContext.getResources().getString(resource);
    }
}
