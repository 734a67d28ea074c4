/*
 * Shows the image rows of a cursor as a grid inside a ListView, where each list row is a
 * horizontal LinearLayout of equally weighted image cells. updateItemSize must run before the list
 * asks for rows, because it sets the column count that getCount divides by and the cell size. Each
 * filled cell carries its file path from the DATA column as a tag; a click passes that path to the
 * GalleryListViewListener, and a hover is forwarded to it. The adapter owns its cursor and closes
 * it in onDestroy, after which getCount reports zero rows.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.utils.BelteVanImageLoader;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.OnSingleClickListener;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

public class PictureListViewAdapter extends BaseAdapter {
    private static final String TAG = PictureListViewAdapter.class.getSimpleName();

    private Context mContext;
    private Cursor mCursor = null;
    private GalleryListViewListener mListener;
    private BelteVanImageLoader mImageLoader;
    /**
     * Cells per row; stays 0 until updateItemSize runs.
     */
    private int mImageColCnt = 0;
    private int mImageItemSize = 0;
    private int mItemMargin = 0;
    private float mThumbnailCornerRadius;
    private boolean mIsAlbumItems = false;

    /**
     * Empty trailing cells have no path tag, so clicks on them do nothing.
     */
    private OnSingleClickListener mOnClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view.getTag(R.id.INSERT_BG_IMAGE_CHANGE) != null) {
                Log.d(TAG, "onClick() : " + view.getTag(R.id.INSERT_BG_IMAGE_CHANGE));
                mListener.onSelectImage((String) view.getTag(R.id.INSERT_BG_IMAGE_CHANGE));
                if (mIsAlbumItems) {
                    SAUtils.sendEventLog("1661", null, null);
                } else {
                    SAUtils.sendEventLog("1641", null, null);
                }
                SAUtils.sendScreenLog("154");

                SAUtils.sendEventLog("1670",
                        "b", null);
            }
        }
    };

    private View.OnHoverListener mOnHoverListener = new View.OnHoverListener() {

        @Override
        public boolean onHover(View view, MotionEvent motionEvent) {
            // Returning false leaves the hover unconsumed after forwarding it.
            mListener.onActionAirView(view, motionEvent.getAction());
            return false;
        }
    };

    public PictureListViewAdapter(Context context, Cursor cursor, boolean isAlbumItems) {
        mContext = context;
        mCursor = cursor;
        mImageLoader = new BelteVanImageLoader(mContext);
        mThumbnailCornerRadius = mContext.getResources().getDimensionPixelSize(
                R.dimen.grid_list_item_image_round_radius);
        mIsAlbumItems = isAlbumItems;
    }

    public void setListViewAdapterListener(GalleryListViewListener listener) {
        mListener = listener;
    }

    /**
     * Rows are the ceiling of images divided by columns; for example, 10 images in 4 columns give
     * 10/4 = 2 plus 1 for the remainder, so 3 rows. A null or closed cursor gives 0.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (mCursor != null && !mCursor.isClosed()) {
            count = mCursor.getCount() / mImageColCnt;
            if (mCursor.getCount() % mImageColCnt > 0) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is built on every call and convertView is ignored; for example, row 2 with 4
     * columns covers cursor positions 8 to 11.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup.LayoutParams ListlayoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout column = new LinearLayout(mContext);
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setLayoutParams(ListlayoutParams);

        // Create picture item view
        ImageView imageView;
        int posTemp = position * mImageColCnt;
        for (int j = 0; j < mImageColCnt; j++) {
            imageView = new ImageView(mContext);
            ClassReflectorUtils.invoke(imageView, "semSetHoverPopupType", new Class[]{int.class}, 3);
            // Slots past the end of the cursor stay as empty ImageViews, so the last row keeps the
            // same column widths.
            if (!mCursor.isClosed() && posTemp + j < mCursor.getCount()) {
                mCursor.moveToPosition(posTemp + j);
                String path = mCursor.getString(mCursor.getColumnIndex(
                        MediaStore.MediaColumns.DATA));
                imageView.setTag(R.id.INSERT_BG_IMAGE_CHANGE, path);
                imageView.setOnClickListener(mOnClickListener);
                imageView.setContentDescription(mContext.getResources().getString(R.string.image));
                imageView.setOnHoverListener(mOnHoverListener);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setForeground(mContext.getDrawable(
                        R.drawable.shape_collection_list_item_background_rectangle));

                mImageLoader.imageLoad(path, imageView, mThumbnailCornerRadius);
            }

            // Width 0 with weight 1 splits the row evenly; only cells after the first get a start
            // margin, so gaps appear only between cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, mImageItemSize, 1);
            if (j == 0) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMarginStart(mItemMargin);
            }

            imageView.setLayoutParams(params);
            column.addView(imageView);
        }
        return column;
    }

    /**
     * Dialog layouts use 5 columns on tablets and 4 on other devices, and any other layout uses 8.
     * For example, with a width of 1080, a margin of 8, a side of 40 and 4 columns: (1080 - 8*3 -
     * 40*2) / 4 = 244, and integer division drops any remainder.
     */
    public void updateItemSize(int validContentSize) {
        mItemMargin = mContext.getResources().getDimensionPixelSize(R.dimen.gallery_list_item_margin);
        int side = mContext.getResources().getDimensionPixelSize(R.dimen.gallery_margin_side)
                + mContext.getResources().getDimensionPixelSize(R.dimen.live_drawing_layout_padding);
        if (Utils.isDialogLayout(mContext, mContext.getResources().getConfiguration().orientation)) {
            if (Utils.isTablet(mContext)) {
                mImageColCnt = 5;
            } else {
                mImageColCnt = 4;
            }
        } else {
            mImageColCnt = 8;
        }
        // Tablets size cells from the given content width; other devices use the full screen
        // width.
        int validViewSize = Utils.isTablet(mContext) ? validContentSize : Utils
                .getScreenSize(mContext).x;
        mImageItemSize = (validViewSize
                - mItemMargin * (mImageColCnt - 1) - side * 2) / mImageColCnt;
    }

    /**
     * After the cursor is closed, getCount returns 0 and getView leaves every cell empty.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
    }
}
