/*
 * Builds a horizontal strip of avatar stickers read from a sticker content provider and reports
 * choices through PickerListener. The constructor starts an asynchronous query for avatar
 * packages. When it returns, an empty result shows a camera button and a no-items message, a
 * single package triggers a second query for that package's stickers, and several packages are
 * listed for the user to open. The inner adapter switches between package, item and single-package
 * modes. Tapping a sticker copies its large image into app storage and passes the file path on,
 * and detaching the layout closes the adapter's cursors.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.picker;

import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SemHorizontalListView;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.OnSingleClickListener;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AvatarPicker extends Picker {
    private static final String TAG = AvatarPicker.class.getSimpleName();

    private PickerListener mListener;
    private ImageView mCameraButton;
    private AvatarPickerAdapter mPickerAdapter;
    /**
     * Pixel edge length of every item view; the list height is this plus the item margin.
     */
    private int mItemSize = 0;
    /**
     * First visible package index, saved when a package is opened so the back button can scroll
     * back to it.
     */
    private int mPickerPosition = 0;
    private AsyncQueryHandler mAvatarQueryHandler;
    private TextView mNoEmojiTextView;

    public AvatarPicker(Context context) {
        mContext = context;
        mItemSize = mContext.getResources().getDimensionPixelSize(R.dimen.picker_gallery_item_size);
        mPickerAdapter = new AvatarPickerAdapter(mContext);

        mPickerLayout = LayoutInflater.from(mContext).inflate(R.layout.picker_layout, null);
        mGoToTopButton = (ImageView)mPickerLayout.findViewById(R.id.go_to_top_button);
        mCameraButton = (ImageView)mPickerLayout.findViewById(R.id.camera_button);
        mNoEmojiTextView = (TextView)mPickerLayout.findViewById(R.id.no_item);
        mPickerListView = (SemHorizontalListView)mPickerLayout.findViewById(R.id.picker_list_view);

        setOnGoToTopButtonListener();
        mCameraButton.setOnClickListener(mOnClickListener);
        mPickerLayout.addOnAttachStateChangeListener(mOnAttachStateChangeListener);

        mPickerListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mItemSize + mContext.getResources().getDimensionPixelSize(R.dimen.picker_item_margin)));

        // Outer query handler: token 0 marks the initial package query and token 1 the follow-up
        // query for a lone package. Both completions go to onAvatarQueryComplete.
        mAvatarQueryHandler = new AsyncQueryHandler(mContext.getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);

                onAvatarQueryComplete(token, cookie, cursor);
            }
        };

        String uriString = "content://com.samsung.android.stickercenter.provider/sticker/TypeB1/*";
        Uri uri = Uri.parse(uriString);
        String selection = "EXTRA_1=?";
        String[] args = {"AVATAR"};

        mAvatarQueryHandler.startQuery(0, null, uri, null, selection, args, null);
    }

    public View getAvatarPicker() {
        return mPickerLayout;
    }

    public void setPickerListener(PickerListener listener) {
        mListener = listener;
    }

    /**
     * Camera-button handler: opens an avatar maker and logs a usage event.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startCreateAvatarActivity();
            SAUtils.sendEventLog("1683", null, null);
        }
    };

    private View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        // Closes the adapter's cursors whenever the picker leaves the window; the attach callback
        // is empty, so nothing reopens them on reattach.
        @Override
        public void onViewDetachedFromWindow(View v) {
            mPickerAdapter.onDestroy();
        }
    };

    /**
     * Targets the avatar-maker activity when its package is installed, otherwise the camera
     * activity in front-facing sticker mode.
     */
    private void startCreateAvatarActivity() {
        Intent intent = new Intent();
        if (Utils.isPackageAvailable(mContext, "com.samsung.android.aremoji")) {
            intent.setClassName("com.samsung.android.aremoji", "com.samsung.android.aremoji.home.HomeMain");
            intent.putExtra("key_launch_maker_mode", "sticker");
        } else {
            intent.setClassName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera");
            intent.putExtra("activity_name", "com.sec.android.app.camera.shootingmode.sticker");
            intent.putExtra("camerafacing", "front");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The listener is told only after startActivity returns normally; a missing activity is
        // logged and the listener is not called.
        try {
            mContext.startActivity(intent);
            mListener.onSelectCreateMyEmoji();
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startCreateAvatarActivity fail : " + e.getMessage());
        }
    }

    private void onAvatarQueryComplete(int token, Object cookie, Cursor cursor) {
        // Null and empty cursors both lead to the empty state, and the list view is not made
        // visible. A non-null empty cursor is closed here because nothing else keeps it.
        if (cursor == null || cursor.getCount() == 0) {
            mCameraButton.setVisibility(View.VISIBLE);
            mNoEmojiTextView.setVisibility(View.VISIBLE);
            mNoEmojiTextView.setText(R.string.no_emojis);
            if (cursor != null) {
                cursor.close();
            }
        } else {
            mPickerListView.setVisibility(View.VISIBLE);

            // Token 0 is the package query; any other token reaching here is the follow-up for a
            // single package.
            if (token == 0) {
                // With exactly one package the package level is skipped. Its PKG_NAME is read and
                // the cursor closed, then its stickers are queried with token 1 and the package
                // name as cookie.
                if (cursor.getCount() == 1) {
                    try {
                        cursor.moveToFirst();
                        String packageName = cursor.getString(cursor.getColumnIndex("PKG_NAME"));
                        String uriString = "content://com.samsung.android.stickercenter.provider/sticker/TypeB1/" + packageName + "/*";
                        Uri uri = Uri.parse(uriString);
                        mAvatarQueryHandler.startQuery(1, packageName, uri, null, null, null, null);
                    } finally {
                        cursor.close();
                    }
                } else {
                    // With several packages the adapter keeps this cursor open as its package
                    // list.
                    mPickerAdapter.updateAdapter(cursor, Sticker.STICKER_PACKAGE);
                    mPickerListView.setAdapter(mPickerAdapter);
                }
            } else {
                // A lone package's stickers are shown without a back button. The cookie supplies
                // the package name used later to build sticker image URIs.
                mPickerAdapter.updateAdapter(cursor, Sticker.STICKER_ONE_ITEM);
                mPickerAdapter.setPackageName((String)cookie);
                mPickerListView.setAdapter(mPickerAdapter);
            }
        }
    }

    /**
     * Copies the content at uri into a file named avatar in the app's files directory, 1024 bytes
     * at a time, and returns its absolute path. The path is returned even when opening the input
     * fails, in which case this call writes nothing.
     */
    private String createFile(Context context, Uri uri) {
        File file = new File(getBackgroundImagePath(context) + "avatar");
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException" + e.toString());
        }

        if (is != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];

                int len;
                while ((len = is.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException" + e.toString());
            } catch (IOException e) {
                Log.e(TAG, "IOException" + e.toString());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }

                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException" + e.toString());
                }
            }
        }

        return file.getAbsolutePath();
    }

    private String getBackgroundImagePath(Context context) {
        return context.getFilesDir() + File.separator;
    }

    /**
     * Called when a tapped package's stickers load, just before the list jumps to position 0.
     */
    private void savePickerPosition() {
        mPickerPosition = mPickerListView.getFirstVisiblePosition();
    }

    private void setPickerPosition(int position) {
        mPickerListView.setSelection(position);
    }

    private int getPickerPosition() {
        return mPickerPosition;
    }

    /**
     * Adapter with three modes held in mSticker: the package list, the stickers of a tapped
     * package led by a back button, and the stickers of a lone package without one. Its own
     * context and query handler shadow the outer ones.
     */
    private class AvatarPickerAdapter extends BaseAdapter {
        public AvatarPickerAdapter(Context context) {
            mContext = context;

            mAvatarQueryHandler = new AsyncQueryHandler(mContext.getContentResolver()) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);

                    // Closes the previous item cursor unless it is the same object or already
                    // closed, so opening packages in turn does not leave old cursors open.
                    if (mCursorItem != null && mCursorItem != cursor && !mCursorItem.isClosed()) {
                        mCursorItem.close();
                    }
                    mCursorItem = cursor;
                    // Results of this handler always come from a tapped package, so the
                    // back-button mode is used.
                    mSticker = Sticker.STICKER_ITEM;
                    notifyDataSetChanged();
                    savePickerPosition();
                    setPickerPosition(0);
                }
            };
        }

        private static final String BACK_BUTTON = "BackButton";

        private Context mContext;

        private Sticker mSticker;
        private Cursor mCursorPackage = null;
        private Cursor mCursorItem = null;
        private String mPackageName = null;
        private AsyncQueryHandler mAvatarQueryHandler;

        /**
         * Only STICKER_PACKAGE and STICKER_ONE_ITEM store the cursor; any other mode only changes
         * mSticker.
         */
        public void updateAdapter(Cursor cursor, Sticker sticker){
            mSticker = sticker;
            if (mSticker == Sticker.STICKER_PACKAGE) {
                mCursorPackage = cursor;
            } else if (mSticker == Sticker.STICKER_ONE_ITEM) {
                mCursorItem = cursor;
            }
        }

        public void setPackageName(String packageName) {
            mPackageName = packageName;
        }

        @Override
        public int getCount() {
            int count = 0;
            switch (mSticker) {
                case STICKER_PACKAGE :
                    count = mCursorPackage.getCount();
                    break;
                // The extra slot is the back button; e.g. 5 stickers give a count of 6.
                case STICKER_ITEM :
                    count = mCursorItem.getCount()+1;
                    break;
                case STICKER_ONE_ITEM :
                    count = mCursorItem.getCount();
                    break;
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
         * Builds a fresh view on every call and ignores the recycled one. Package rows decode the
         * TITLE_STATIC blob and tag the view with the package name. Sticker rows decode
         * PREVIEW_IMAGE and tag it with FILE_NAME.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View v;

            if (mSticker == Sticker.STICKER_PACKAGE) {
                mCursorPackage.moveToPosition(position);
                int index = mCursorPackage.getColumnIndex("TITLE_STATIC");
                byte[] bytes = mCursorPackage.getBlob(index);
                Bitmap img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                v = getAvatarItem(img);
                v.setTag(R.id.AVATAR_PICKER_STICKER_PACKAGE,
                        mCursorPackage.getString(mCursorPackage.getColumnIndex("PKG_NAME")));
            } else {
                int pos;

                // Maps list position to a slot in which 0 is the back button. In STICKER_ITEM mode
                // position 3 is slot 3 and reads cursor row 2. In STICKER_ONE_ITEM mode position 0
                // becomes slot 1 and reads row 0, so slot 0 is never reached.
                if (mSticker == Sticker.STICKER_ITEM) {
                    pos = position;
                } else {
                    pos = position + 1; // for back button
                }

                if (pos == 0) {
                    v = getBackButtonItem();
                } else {
                    mCursorItem.moveToPosition(pos-1);  //for back button
                    int index = mCursorItem.getColumnIndex("PREVIEW_IMAGE");
                    byte[] bytes = mCursorItem.getBlob(index);
                    Bitmap img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    v = getAvatarItem(img);
                    v.setTag(R.id.AVATAR_PICKER_STICKER_ITEM,
                            mCursorItem.getString(mCursorItem.getColumnIndex("FILE_NAME")));
                }
            }

            return v;
        }

        private View getAvatarItem(Bitmap img) {
            ImageView imageView = new ImageView(mContext);
            imageView.setOnClickListener(mOnClickListener);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            int cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.grid_list_item_border_round_radius);
            RoundedBitmapDrawable roundedBitmap =
                    RoundedBitmapDrawableFactory.create(mContext.getResources(), img);
            roundedBitmap.setCornerRadius(cornerRadius);
            imageView.setImageDrawable(roundedBitmap);

            imageView.setBackgroundResource(R.drawable.shape_picker_item_background_rectangle);
            imageView.setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.picker_item_elevation));

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mItemSize, mItemSize);
            imageView.setLayoutParams(layoutParams);

            return imageView;
        }

        private View getBackButtonItem() {
            ImageView imageView = new ImageView(mContext);
            imageView.setOnClickListener(mOnClickListener);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.live_message_ic_emoji_back);
            // The back button carries a sentinel under the item key; the click handler checks for
            // it before treating the tag as a file name.
            imageView.setTag(R.id.AVATAR_PICKER_STICKER_ITEM, BACK_BUTTON);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mItemSize, mItemSize);
            imageView.setLayoutParams(layoutParams);

            return imageView;
        }

        /**
         * Shared by every item view and dispatches on which tag key is set.
         */
        private OnSingleClickListener mOnClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A package tap queries that package's stickers through the adapter's own handler
                // with token -1, and the result arrives in STICKER_ITEM mode.
                if (v.getTag(R.id.AVATAR_PICKER_STICKER_PACKAGE) != null) {
                    Log.d(TAG, "onClick() : " + (String)v.getTag(R.id.AVATAR_PICKER_STICKER_PACKAGE));
                    mPackageName = (String)v.getTag(R.id.AVATAR_PICKER_STICKER_PACKAGE);
                    String uriString = "content://com.samsung.android.stickercenter.provider/sticker/TypeB1/" + mPackageName + "/*";
                    Uri uri = Uri.parse(uriString);
                    mAvatarQueryHandler.startQuery(-1, null, uri, null, null, null, null);
                } else if (v.getTag(R.id.AVATAR_PICKER_STICKER_ITEM) != null) {
                    Log.d(TAG, "onClick() : " + (String)v.getTag(R.id.AVATAR_PICKER_STICKER_ITEM));
                    // Back returns to the package cursor still held in mCursorPackage and scrolls
                    // to the saved position.
                    if (BACK_BUTTON.equals(v.getTag(R.id.AVATAR_PICKER_STICKER_ITEM))) {
                        mSticker = Sticker.STICKER_PACKAGE;
                        notifyDataSetChanged();
                        setPickerPosition(getPickerPosition());
                    } else {
                        // A sticker's large image is addressed as the package path plus LG/# and
                        // the file name. It is copied to storage and the resulting path goes to
                        // the listener.
                        String uriString = "content://com.samsung.android.stickercenter.provider/sticker/TypeB1/"
                                + mPackageName + "/LG/#" + v.getTag(R.id.AVATAR_PICKER_STICKER_ITEM);
                        Uri uri = Uri.parse(uriString);
                        String result = createFile(mContext, uri);
                        mListener.onSelectBackgroundAvatar(result);
                    }
                }
            }
        };

        /**
         * Closes both cursors if still open; called when the picker layout detaches.
         */
        public void onDestroy() {
            Log.d(TAG, "onDestroy()");
            if (mCursorItem != null && mCursorItem.isClosed() == false) {
                mCursorItem.close();
            }

            if (mCursorPackage != null && mCursorPackage.isClosed() == false) {
                mCursorPackage.close();
            }
        }
    }

    /**
     * Selects which cursor and item layout the adapter uses; see getCount and getView.
     */
    private enum Sticker {
        STICKER_PACKAGE,
        STICKER_ITEM,
        STICKER_ONE_ITEM
    }
}
