/*
 * Loads local image files into ImageView backgrounds as center-cropped squares with rounded
 * corners, and keeps the resulting drawables in a byte-weighted LRU cache keyed by file path.
 * imageLoad serves a cache hit at once. On a miss, Glide decodes the file at the item size and the
 * callback both paints and caches the drawable. As a ComponentCallbacks2, the instance lets
 * memory-trim events shrink or clear the same cache that imageLoad fills.
 */
package com.samsung.android.service.beltevan.utils;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.samsung.android.service.beltevan.R;

import java.io.File;

public class BelteVanImageLoader implements ComponentCallbacks2{
    private static final String TAG = BelteVanImageLoader.class.getSimpleName();
    private final int THUMBNAIL_SIZE = 200;
    /**
     * Cache budget in the units that sizeOf returns, which is about 5 MiB of estimated pixel
     * bytes.
     */
    private final int LRU_CACHE_HEAP_SIZE = 5 * 1024 * 1024;

    private Context mContext;
    private BelteVanLruCache lruCache;
    private int mCacheImageSize;

    public BelteVanImageLoader(Context ctx) {
        mContext = ctx;
        // Glide decodes every image to this square edge in pixels, so all cached drawables share
        // one size.
        mCacheImageSize = mContext.getResources().getDimensionPixelSize(
                R.dimen.insert_background_image_item_size);

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        lruCache = new BelteVanLruCache(LRU_CACHE_HEAP_SIZE);
    }

    public void imageLoad(final String imagePath, final ImageView target, final float roundCorner) {
        final String filePath = imagePath;
        // The path is the only key, so a cached drawable keeps the corner radius of the load that
        // created it, even when a later call passes another radius.
        final RoundedBitmapDrawable image = lruCache.get(imagePath);
        if (image != null) {
            target.setBackground(image);
        } else {
            Glide
                    .with(mContext.getApplicationContext())
                    .load(Uri.fromFile(new File(imagePath)))
                    .asBitmap()
                    .override(mCacheImageSize, mCacheImageSize)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(target) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                try {
                                    RoundedBitmapDrawable dr =
                                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    dr.setCornerRadius(roundCorner);
                                    target.setBackground(dr);
                                    // Only successful decodes are cached, so a failed load is
                                    // tried again on the next call.
                                    lruCache.put(filePath, dr);
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString());
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // On failure the view shows a centered error icon over an error
                            // background instead of staying empty.
                            target.setScaleType(ImageView.ScaleType.CENTER);
                            target.setImageResource(R.drawable.live_drawing_ic_collection_error);
                            target.setBackgroundResource(R.drawable.shape_collection_list_item_background_rectangle_error);
                        }
                    });
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Moderate and higher levels empty the cache and the background level halves its weighted
        // size. Lower levels, such as running or UI-hidden, leave it untouched.
        if (level >= TRIM_MEMORY_MODERATE) {
            lruCache.evictAll();
        } else if (level >= TRIM_MEMORY_BACKGROUND) {
            lruCache.trimToSize(lruCache.size() / 2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    private static class BelteVanLruCache extends LruCache<String, RoundedBitmapDrawable> {
        public BelteVanLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, RoundedBitmapDrawable value) {
            // Counts four bytes per pixel, so a 300x300 drawable adds 360,000 toward the 5 MiB
            // limit.
            return value.getIntrinsicWidth() * value.getIntrinsicHeight() * 4;
        }
    }
}
