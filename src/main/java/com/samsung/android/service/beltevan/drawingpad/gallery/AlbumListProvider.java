/*
 * Builds two album lists from external images of four types, using two chained asynchronous
 * queries. The first query groups images by bucket and keeps only the buckets whose directory
 * matches a fixed folder list, in that list's order. When it returns a cursor, its completion
 * starts the second query, which lists every other bucket by display name. Both lists collect in
 * fields, and the listener gets them when the second query completes, so it must be set by then.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.samsung.android.service.beltevan.utils.Log;

import java.io.File;
import java.util.ArrayList;

public class AlbumListProvider {
    private static final String TAG = AlbumListProvider.class.getSimpleName();

    /**
     * Roots are fixed at class load: the primary external storage directory and a fixed SD card
     * path. Each album directory below is a root plus a relative folder, with no trailing slash.
     */
    private static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();
    private static final String CAMERA = "DCIM/Camera";
    private static final String CAMERA_DIR = EXTERNAL_STORAGE_DIRECTORY.toString()
                                                    + "/" + CAMERA;
    private static final String SDCARD_DIR = "/storage/extSdCard";
    private static final String SDCARD_CAMERA_DIR = SDCARD_DIR + "/" + CAMERA;

    private static final String COVER_CAMERA = "DCIM/CoverCamera";
    private static final String COVER_CAMERA_ALBUM_DIR =  EXTERNAL_STORAGE_DIRECTORY.toString()
                                                                + "/" + COVER_CAMERA;
    private static final String SDCARD_COVER_CAMERA_ALBUM_DIR = SDCARD_DIR + "/" + COVER_CAMERA ;


    private static final String GEAR_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString() + "/Pictures/Gear";
    private static final String GEAR_360_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString() + "/DCIM/Gear 360";

    private static final String SCREENSHOT = "DCIM/Screenshots";
    private static final String SCREENSHOT_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString() + "/" + SCREENSHOT;

    private static final String DOWNLOAD = "Download";
    private static final String DOWNLOAD_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString() + "/" + DOWNLOAD;

    private static final String MY_EMOJIS = "DCIM/My Emoji";
    private static final String MY_EMOJIS_DIR = EXTERNAL_STORAGE_DIRECTORY.toString() + "/" + MY_EMOJIS;

    private static final String GIFS = "DCIM/GIF";
    private static final String GIFS_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString() + "/" + GIFS;

    private static final String VIDEO_COLLAGE = "DCIM/Collage";
    private static final String VIDEO_COLLAGE_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString()
                                                                + "/" + VIDEO_COLLAGE;

    private static final String VIDEO_EDITOR = "DCIM/Video Editor";
    private static final String VIDEO_EDITOR_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString()
                                                                + "/" + VIDEO_EDITOR;

    private static final String SUPER_SLOW = "DCIM/SuperSlow";
    private static final String SUPER_SLOW_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString()
                                                                + "/" + SUPER_SLOW;

    private static final String SCREENRECORDER = "DCIM/Video screenshots";
    private static final String SCREENRECORDER_ALBUM_DIR = EXTERNAL_STORAGE_DIRECTORY.toString()
            + "/" + SCREENRECORDER;

    /**
     * Column names of the images table; BUCKET_PATH and COUNT are not table columns but aliases
     * that the projections below define.
     */
    private static final String _DATA = "_data";
    private static final String BUCKET_ID = "bucket_id";
    private static final String BUCKET_PATH = "bucket_path";
    private static final String COUNT = "count";
    private static final String MIME_TYPE = "mime_type";
    private static final String BUCKET_DISPLAY_NAME = "bucket_display_name";
    private Context mContext;

    private AsyncQueryHandler mDefaultAlbumQuery;
    private AsyncQueryHandler mMoreAlbumQuery;

    /**
     * These lists are only ever appended to, so a second createAlbumList on this object adds to
     * the earlier results.
     */
    private ArrayList<AlbumItem> mMoreAlbum;
    private ArrayList<AlbumItem> mDefaultAlbum;

    private AlbumListProviderListener mAlbumListProviderListener;

    interface AlbumListProviderListener {
        void onCreateAlbumList(ArrayList defaultAlbum, ArrayList moreAlbum);
    }

    public AlbumListProvider(Context context) {
        mContext = context;
        mDefaultAlbum = new ArrayList<AlbumItem>();
        mMoreAlbum = new ArrayList<AlbumItem>();
    }

    public void setAlbumListProviderListener(AlbumListProviderListener listener) {
        this.mAlbumListProviderListener = listener;
    }

    /**
     * Returns at once; results arrive in onQueryComplete, posted to the thread that created the
     * handler.
     */
    public void createAlbumList() {
        mDefaultAlbumQuery = new AsyncQueryHandler(mContext.getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor c) {
                super.onQueryComplete(token, cookie, c);
                if (c != null) {
                    // For each predefined directory in order, the cursor is rewound and scanned
                    // for the first row whose bucket path equals the directory plus '/'. Default
                    // albums thus follow the predefined order, with at most one per directory, and
                    // directories without images are left out.
                    String [] default_dirs = getPredefinedDirs();
                    try {
                        for (int i = 0; i < default_dirs.length; i++) {
                            c.moveToFirst();
                            do {
                                String bucket_path = c.getString(c.getColumnIndex(BUCKET_PATH));
                                if (bucket_path.equals(default_dirs[i] + "/")) {
                                    AlbumItem albumItem = new AlbumItem(c.getString(c.getColumnIndex(COUNT)),
                                            c.getString(c.getColumnIndex(_DATA)),
                                            c.getString(c.getColumnIndex(BUCKET_DISPLAY_NAME)),
                                            c.getString(c.getColumnIndex(BUCKET_ID)));
                                    mDefaultAlbum.add(albumItem);
                                    break;
                                }
                            } while (c.moveToNext());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    } finally {
                        c.close();
                    }
                    // The second query excludes the bucket IDs of the finished default list, so it
                    // starts only here; with a null cursor it never starts and the listener is not
                    // called.
                    createMoreAlbumList();
                }
            }
        };

        // count(bucket_id) per group gives the number of images in a bucket. Stripping the file
        // name from _data leaves the directory with its trailing slash, e.g.
        // root/DCIM/Camera/a.jpg with display name a.jpg becomes root/DCIM/Camera/, which is why
        // the match above appends '/'.
        String countQuery = "count(" + BUCKET_ID + ") as " + COUNT;
        String replaceQuery = "replace(_data, _display_name, '') as " + BUCKET_PATH;
        String bucketIdQuery = BUCKET_ID;
        String bucketNameQuery = BUCKET_DISPLAY_NAME;
        String dataQuery = _DATA;

        // AND holds the text that closes one quoted type and opens the next with OR, so the clause
        // reads mime_type='image/jpeg' OR mime_type='image/png' OR and so on.
        final String AND = "' OR " + MIME_TYPE + "='";
        // The text ends with ') GROUP BY (bucket_id' and no final ')'. The provider wraps the
        // selection in parentheses, and the wrapper's closing one ends the GROUP BY. This gives
        // one row per bucket, with _data and the name taken from one of its rows.
        String selectionClause = MIME_TYPE + "='"
                + "image/jpeg"
                + AND + "image/png"
                + AND + "image/x-ms-bmp"
                + AND + "image/webp" + "') GROUP BY (" + bucketIdQuery;

        mDefaultAlbumQuery.startQuery(-1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { countQuery, replaceQuery, bucketIdQuery, bucketNameQuery, dataQuery },
                selectionClause, null, null);

    }

    private void createMoreAlbumList() {
        mMoreAlbumQuery = new AsyncQueryHandler(mContext.getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor c) {
                super.onQueryComplete(token, cookie, c);
                if (c != null) {
                    try {
                        c.moveToFirst();
                        do {
                            AlbumItem albumItem = new AlbumItem(c.getString(c.getColumnIndex(COUNT)),
                                    c.getString(c.getColumnIndex(_DATA)),
                                    c.getString(c.getColumnIndex(BUCKET_DISPLAY_NAME)),
                                    c.getString(c.getColumnIndex(BUCKET_ID)));
                            mMoreAlbum.add(albumItem);
                        } while (c.moveToNext());
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    } finally {
                        c.close();
                    }
                }
                // This runs whether or not the cursor was null, so the listener gets the default
                // list even when the other list is empty or only partly read.
                mAlbumListProviderListener.onCreateAlbumList(mDefaultAlbum, mMoreAlbum);
            }
        };

        String countQuery = "count(" + BUCKET_ID + ") as " + COUNT;
        String bucketIdQuery = BUCKET_ID;
        String bucketNameQuery = BUCKET_DISPLAY_NAME;
        String dataQuery = _DATA;

        final String AND = "' OR " + MIME_TYPE + "='";
        // The outer '(' groups the OR terms so the bucket exclusions below apply to every type;
        // without it, AND would bind only to the last type test.
        StringBuffer selectionClause = new StringBuffer("(" + MIME_TYPE + "='"
                + "image/jpeg"
                + AND + "image/png"
                + AND + "image/x-ms-bmp"
                + AND + "image/webp" + "')");

        // Exclude the albums already listed as default albums
        for (int i = 0; i < mDefaultAlbum.size(); i++) {
            // Example: defaults with IDs A and B add AND bucket_id!='A' AND bucket_id!='B'; with
            // no defaults, nothing is added.
            selectionClause.append(" AND " + bucketIdQuery + "!='" + mDefaultAlbum.get(i).getBucketId() + "'");
        }

        // Closes the outer '(' before the same GROUP BY trick as the first query.
        selectionClause.append(") GROUP BY (" + bucketIdQuery);

        mMoreAlbumQuery.startQuery(-1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { countQuery, bucketIdQuery, bucketNameQuery, dataQuery },
                selectionClause.toString(), null, BUCKET_DISPLAY_NAME + " ASC");
    }

    /**
     * Returns a new array on each call; its order sets the order of the default albums.
     */
    private static String [] getPredefinedDirs() {
        return new String [] {
                CAMERA_DIR,  SDCARD_CAMERA_DIR, COVER_CAMERA_ALBUM_DIR, SDCARD_COVER_CAMERA_ALBUM_DIR,
                GEAR_ALBUM_DIR, GEAR_360_ALBUM_DIR, SCREENSHOT_ALBUM_DIR, DOWNLOAD_ALBUM_DIR, MY_EMOJIS_DIR, GIFS_ALBUM_DIR,
                VIDEO_COLLAGE_ALBUM_DIR, VIDEO_EDITOR_ALBUM_DIR, SUPER_SLOW_ALBUM_DIR, SCREENRECORDER_ALBUM_DIR
        };
    }
}
