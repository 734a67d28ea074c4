package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import android.graphics.Bitmap;

/**
 * Glide's GIF frame decoder with a provider that makes a new bitmap for every request and leaves
 * released bitmaps to the garbage collector. Use: read, then advance and getNextFrame per frame.
 */
public class GifDecoder extends com.bumptech.glide.gifdecoder.GifDecoder {

    public GifDecoder() {
        super(new BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }
        });
    }
}
