/*
 * Backs a two-page pager: page 0 lists pictures newest first and page 1 lists albums. Pages are
 * not inflated; instantiateItem finds both list views inside the container by ID and returns the
 * one for the page as its key. Each page gets its adapter only when its query completes, and
 * updatePagerAdapter reruns both queries.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.android.service.beltevan.R;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter implements
        AlbumListProvider.AlbumListProviderListener {
    private static final String TAG = GalleryPagerAdapter.class.getSimpleName();
    private Context mContext;
    private ListView mPictureListView;
    private ListView mAlbumListView;
    private AlbumListViewAdapter mAlbumListAdapter;
    private PictureListViewAdapter mPictureListAdapter;
    private int mContentViewSize;

    private AsyncQueryHandler mPictureQueryHandler;

    private GalleryListViewListener mGalleryListViewListener;

    public GalleryPagerAdapter(Context context) {
        mContext = context;
    }
    public void setGalleryListViewAdapter(GalleryListViewListener listener) {
        mGalleryListViewListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup root, int position) {
        // Both list views are looked up on every call, since the callbacks of either query later
        // set an adapter on them.
        mPictureListView = (ListView)root.findViewById(R.id.gallery_scene_picture);
        mAlbumListView = (ListView)root.findViewById(R.id.gallery_scene_album);
        switch (position) {
            case 0:
                // The handler is created only here, so startPictureQuery and updatePagerAdapter
                // must not run before page 0 is instantiated.
                mPictureQueryHandler = new AsyncQueryHandler(mContext.getContentResolver()) {
                    @Override
                    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        super.onQueryComplete(token, cookie, cursor);
                        // The previous adapter is destroyed before its replacement wraps the new
                        // cursor.
                        if (mPictureListAdapter != null) {
                            mPictureListAdapter.onDestroy();
                        }
                        mPictureListAdapter = new PictureListViewAdapter(mContext, cursor, false);
                        mPictureListAdapter.updateItemSize(mContentViewSize);
                        mPictureListAdapter.setListViewAdapterListener(mGalleryListViewListener);
                        mPictureListView.setAdapter(mPictureListAdapter);
                    }
                };
                startPictureQuery();
                return mPictureListView;
            case 1:
                startAlbumQuery();
                return mAlbumListView;
            default:
                break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getResources().getString(R.string.pictures);
            case 1:
                return mContext.getResources().getString(R.string.albums);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Pages are keyed by the list views themselves, so a page matches only its own view.
        return v == o;
    }

    public void setContentViewSize(int size) {
        // The size is only stored; updateLayout applies it to the current picture adapter, and
        // each new adapter gets it on creation.
        mContentViewSize = size;
    }

    public void updateLayout() {
        if (mPictureListAdapter != null) {
            mPictureListAdapter.updateItemSize(mContentViewSize);
        }
    }

    public void updatePagerAdapter() {
        startPictureQuery();
        startAlbumQuery();
    }

    private void startPictureQuery() {
        String dateTakenOrder = "datetaken DESC";
        final String AND = "' OR mime_type='";
        String selection = "mime_type='"
                + "image/jpeg"
                + AND + "image/png"
                + AND + "image/x-ms-bmp"
                + AND + "image/webp" + "'";

        // Only the _data column is fetched; the token and cookie are not read by the callback.
        mPictureQueryHandler.startQuery(-1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_data" }, selection, null, dateTakenOrder);
    }

    private void startAlbumQuery() {
        // A new provider is made on each call. Its results are posted back to the thread that
        // started the query, so setting the listener right after, on that thread, still comes
        // before onCreateAlbumList.
        AlbumListProvider albumListProvider = new AlbumListProvider(mContext);
        albumListProvider.createAlbumList();
        albumListProvider.setAlbumListProviderListener(this);
    }

    public void onDestroy() {
        if (mPictureListAdapter != null) {
            mPictureListAdapter.onDestroy();
        }
    }

    @Override
    public void onCreateAlbumList(ArrayList defaultAlbums, ArrayList moreAlbums) {
        // Needs mAlbumListView, which instantiateItem sets.
        mAlbumListAdapter = new AlbumListViewAdapter(mContext, defaultAlbums, moreAlbums);
        mAlbumListAdapter.setListViewAdapterListener(mGalleryListViewListener);
        mAlbumListView.setAdapter(mAlbumListAdapter);
    }
}
