/*
 * Holds one album row as strings read from the media store: the bucket's image count, the path of
 * one of its images, its display name and bucket ID, none changed after construction.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

public class AlbumItem {
    private String mCount;
    private String mPath;
    private String mBucketName;
    private String mBucketId;

    public AlbumItem(String count, String path, String bucketName, String bucketId) {
        mCount = count;
        mPath = path;
        mBucketName = bucketName;
        mBucketId = bucketId;
    }

    public String getCount() {
        return mCount;
    }

    public String getPath() {
        return mPath;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getBucketId() {
        return mBucketId;
    }
}
