/*
 * Shows a strip of recent device images after a leading gallery button and reports the user's
 * choice to a PickerListener. The constructor inflates the shared picker layout, wires the
 * base-class scroll behavior and starts an asynchronous MediaStore query. The list is filled only
 * when onQueryComplete runs, which either shows the no-item text or installs an adapter over the
 * collected file paths. Each item's tag holds either the gallery marker or a file path, and the
 * click listener branches on it to open the gallery or decode the image. setPickerListener has to
 * be called before items are hovered or clicked, since both handlers call the listener directly.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.picker;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.utils.ImageUtils;
import com.samsung.android.service.beltevan.utils.BelteVanImageLoader;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.OnSingleClickListener;
import com.samsung.android.service.beltevan.utils.SAUtils;

import java.util.ArrayList;

public class GalleryPicker extends Picker {
    private static final String TAG = GalleryPicker.class.getSimpleName();

    private PickerListener mListener;
    private AsyncQueryHandler mGalleryQueryHandler;
    private ArrayList<String> mPictureList;
    private TextView mNoItemTextView;
    private int mItemSize = 0;

    /**
     * Forwards each hover action to the listener and returns false, so the event is not consumed
     * and the view's own hover handling still runs. It is attached only to picture items, never to
     * the gallery button.
     */
    private View.OnHoverListener mOnHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            mListener.onActionAirView(v, event.getAction());
            return false;
        }
    };

    public GalleryPicker(Context context) {
        mContext = context;
        mItemSize = mContext.getResources().getDimensionPixelSize(R.dimen.picker_gallery_item_size);
        mPickerLayout =  LayoutInflater.from(mContext).inflate(R.layout.picker_layout, null);
        mGoToTopButton = mPickerLayout.findViewById(R.id.go_to_top_button);
        mNoItemTextView = (TextView) mPickerLayout.findViewById(R.id.no_item);
        mPickerListView = mPickerLayout.findViewById(R.id.picker_list_view);
        // The empty-state text is exactly one item high, so swapping it with the list does not
        // change the strip's height.
        mNoItemTextView.setHeight(mItemSize);
        mPickerListView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        mItemSize + context.getResources().getDimensionPixelSize(R.dimen.picker_item_margin)));
        setOnGoToTopButtonListener();

        // AsyncQueryHandler runs the query off the calling thread and posts onQueryComplete back
        // to the looper of the thread that created it, which is where the view changes below
        // happen.
        mGalleryQueryHandler =
                new AsyncQueryHandler(mContext.getContentResolver()) {
                    @Override
                    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        super.onQueryComplete(token, cookie, cursor);

                        // A null or empty result hides the list and shows the no-item text
                        // instead; the cursor is closed if it exists and is still open.
                        if (cursor == null || cursor.getCount() == 0) {
                            mPickerListView.setVisibility(View.GONE);
                            mNoItemTextView.setVisibility(View.VISIBLE);
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                            return;
                        }

                        // A fresh list is made on each completion, and moveToFirst is reached only
                        // when the cursor has at least one row.
                        mPictureList = new ArrayList<String>();
                        cursor.moveToFirst();
                        // If reading a row throws, the loop stops, the error is logged and the
                        // paths gathered so far are kept; the finally block closes the cursor in
                        // every case.
                        try {
                            do {
                                mPictureList.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            } while (cursor.moveToNext());
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        } finally {
                            cursor.close();
                        }

                        GalleryPickerAdapter pickerAdapter = new GalleryPickerAdapter(mContext, mPictureList);
                        mPickerListView.setAdapter(pickerAdapter);
                        mPickerListView.setVisibility(View.VISIBLE);
                        mNoItemTextView.setVisibility(View.GONE);
                    }
                };

        // The token and cookie are not read in onQueryComplete. Only the DATA column is fetched,
        // the selection keeps four image MIME types, and rows are ordered by DATE_TAKEN with the
        // newest first.
        mGalleryQueryHandler.startQuery(-1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                "mime_type='image/jpeg' OR mime_type='image/png' OR mime_type='image/x-ms-bmp' OR mime_type='image/webp'",
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    public View getGalleryPicker() {
        return mPickerLayout;
    }

    public void setPickerListener(PickerListener listener) {
        this.mListener = listener;
    }

    private class GalleryPickerAdapter extends BaseAdapter {
        /**
         * Marker tag that tells the gallery button apart from picture items, whose tags are file
         * paths.
         */
        private static final String GALLERY_BUTTON = "Gallery";

        private Context mContext;
        private BelteVanImageLoader mImageLoader;
        private ArrayList mPictureList;
        private float mThumbnailCornerRadius;

        public GalleryPickerAdapter(Context context, ArrayList pictureList){
            mContext = context;
            mImageLoader = new BelteVanImageLoader(mContext);
            mPictureList = pictureList;
            mThumbnailCornerRadius = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.grid_list_item_image_round_radius);
        }

        @Override
        public int getCount() {
            // One extra position for the gallery button at position 0; with 3 pictures there are 4
            // positions, and picture i sits at position i + 1.
            return mPictureList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageItem = new ImageView(mContext);
            imageItem.setOnClickListener(mOnClickListener);
            imageItem.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.picker_item_elevation));

            ViewGroup.LayoutParams imageItemLayout =
                    new ViewGroup.LayoutParams(mItemSize, mItemSize);
            imageItem.setLayoutParams(imageItemLayout);

            // The first item opens the gallery, the rest show recent pictures
            if (position == 0) {
                imageItem.setContentDescription(mContext.getResources().getString(R.string.gallery));
                ClassReflectorUtils.invoke(imageItem, "semSetHoverPopupType", new Class[]{int.class}, 1);
                imageItem.setScaleType(ImageView.ScaleType.CENTER);
                imageItem.setImageResource(R.drawable.live_message_ic_gallery);
                imageItem.setTag(GALLERY_BUTTON);
            } else {
                // Position minus one maps back into the picture list. The content description is
                // the text after the last slash, so "/storage/DCIM/a.jpg" gives "a.jpg"; a path
                // with no slash gives lastIndexOf of -1, so the whole path is used.
                String filePath = mPictureList.get(position - 1).toString();
                imageItem.setOnHoverListener(mOnHoverListener);
                imageItem.setContentDescription(filePath.substring(filePath.lastIndexOf("/") + 1));
                ClassReflectorUtils.invoke(imageItem, "semSetHoverPopupType", new Class[]{int.class}, 3);
                imageItem.setScaleType(ImageView.ScaleType.FIT_XY);
                imageItem.setForeground(mContext.getDrawable(R.drawable.shape_collection_list_item_background_rectangle));

                // The loader gets the path, the target view and the corner radius read in the
                // constructor.
                mImageLoader.imageLoad(filePath, imageItem, mThumbnailCornerRadius);
                imageItem.setTag(filePath);
            }
            return imageItem;
        }

        /**
         * The tag decides the action. The marker string calls onSelectGallery and sends an event
         * log. Any other tag is a file path: ImageUtils.readBitmap reads it into a Bitmap, the
         * bitmap goes to onSelectBackgroundBitmap, and screen and event logs follow.
         */
        private OnSingleClickListener mOnClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(v.getTag() != null) {
                    Log.d(TAG, "onClick() : " + (String) v.getTag());
                    if(GALLERY_BUTTON.equals((String)v.getTag())) {
                        mListener.onSelectGallery();
                        SAUtils.sendEventLog("1633", null, null);
                    } else {
                        Bitmap bmp = ImageUtils.readBitmap((String) v.getTag());
                        mListener.onSelectBackgroundBitmap(bmp);
                        SAUtils.sendScreenLog("154");
                        SAUtils.sendEventLog("1670", "a", null);
                    }
                }
            }
        };
    }
}
