/*
 * Shows the default albums in one list, then, when any other albums exist, a header row followed
 * by those albums. dividerPosition, the default count at construction, maps a row position to a
 * list and an index. Each album row shows a rounded thumbnail, the name and the count, and keeps
 * its bucket ID as the view tag; a click passes that tag to the registered listener.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.BelteVanImageLoader;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.OnSingleClickListener;
import com.samsung.android.service.beltevan.utils.SAUtils;

import java.util.ArrayList;

public class AlbumListViewAdapter extends BaseAdapter {
    private static final String TAG = AlbumListViewAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<AlbumItem> mDefaultAlbum;
    private ArrayList<AlbumItem> mMoreAlbum;
    private int dividerPosition;

    private GalleryListViewListener mListener;
    private BelteVanImageLoader mImageLoader;
    private float mThumbnailCornerRadius;

    public AlbumListViewAdapter(Context context, ArrayList defaultAlbums, ArrayList moreAlbums) {
        mContext = context;
        mDefaultAlbum = defaultAlbums;
        mMoreAlbum = moreAlbums;
        // Fixed at construction, so later changes to the size of the default list do not move the
        // header row.
        dividerPosition = defaultAlbums.size();
        mImageLoader = new BelteVanImageLoader(mContext);
        // Corner radius read in pixels and passed to the image loader with each thumbnail.
        mThumbnailCornerRadius = context.getResources().getDimensionPixelSize(
                R.dimen.grid_list_item_image_round_radius);
    }

    public void setListViewAdapterListener(GalleryListViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // With no other albums the header is dropped, so the count equals dividerPosition and no
        // position reaches the header branch. Example: 3 default and 5 other albums give 9 rows,
        // with the header at position 3.
        return (mMoreAlbum.size() == 0) ? mDefaultAlbum.size()
                : mDefaultAlbum.size() + mMoreAlbum.size() + 1;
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
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (LinearLayout) inflater.inflate(
                    R.layout.gallery_album_list_item, parent, false);
        }

        LinearLayout albumLayout = (LinearLayout) convertView.findViewById(R.id.album_layout);
        ImageView albumThumbnail = (ImageView) convertView.findViewById(R.id.album_thumbnail);
        TextView albumTitle = (TextView) convertView.findViewById(R.id.album_title);
        TextView albumCount = (TextView) convertView.findViewById(R.id.album_count);
        ImageView albumDivider = (ImageView) convertView.findViewById(R.id.album_divider);
        TextView moreAlbum = (TextView) convertView.findViewById(R.id.more_albums);

        albumThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        albumThumbnail.setForeground(
                mContext.getDrawable(R.drawable.shape_collection_list_item_background_rectangle));

        // One shared listener serves every row; rows are told apart by their tag.
        convertView.setOnClickListener(mOnClickListener);

        // A recycled view may come from either row type, so each branch sets the visibility of all
        // three parts and the tag.
        if (position == dividerPosition) {
            albumLayout.setVisibility(View.GONE);
            albumDivider.setVisibility(View.GONE);
            moreAlbum.setVisibility(View.VISIBLE);
            // The "more albums" header selects no album
            convertView.setTag(null);
        } else {
            albumLayout.setVisibility(View.VISIBLE);
            albumDivider.setVisibility(View.VISIBLE);
            moreAlbum.setVisibility(View.GONE);

            AlbumItem album;
            if (position < dividerPosition) {
                album = mDefaultAlbum.get(position);
            } else {
                // Skips the header row: with 3 default albums, position 4 reads other album 0 and
                // position 8 reads other album 4.
                album = mMoreAlbum.get(position - dividerPosition - 1);
            }

            mImageLoader.imageLoad(album.getPath(),
                    albumThumbnail, mThumbnailCornerRadius);
            albumTitle.setText(album.getBucketName());
            albumCount.setText(album.getCount());
            // The bucket ID stored here is what the click listener reports.
            convertView.setTag(album.getBucketId());
        }
        return convertView;
    }


    private OnSingleClickListener mOnClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Only rows tagged with a bucket ID report a selection, and mListener must be set by
            // then.
            if (v.getTag() != null) {
                Log.d(TAG, "onClick() : " + (String) v.getTag());
                mListener.onSelectAlbum((String) v.getTag());
                SAUtils.sendEventLog("1651", null, null);
                SAUtils.sendScreenLog("153");
            }
        }
    };
}
