/*
 * onStartEncode copies AGifEncoder's size and delay settings to the vendor encoder, and its start
 * result decides whether frames are encoded at all. Frames and the finish call pass straight
 * through.
 */
package com.samsung.android.service.beltevan.export;

import android.graphics.Bitmap;

import com.quramsoft.agifEncoder.QuramAGIFEncoder;

/**
 * Animated GIF through the vendor encoder: every frame full size at (0, 0), looping forever.
 */
public class QuramAGifEncoder extends AGifEncoder {
    private final EncodingOptions mEncodingOptions;
    private QuramAGIFEncoder mEncoder;

    public QuramAGifEncoder(EncodingOptions encodingOptions) {
        mEncodingOptions = encodingOptions;
    }

    @Override
    protected boolean onStartEncode() {
        mEncoder = new QuramAGIFEncoder();
        mEncoder.setRepeat(0);
        mEncoder.setGlobalSize(mWidth, mHeight);
        mEncoder.setSize(mWidth, mHeight);
        mEncoder.setPosition(0, 0);
        mEncoder.setDelay(mFrameDelay);
        // Null options or a compressLevel of 0 turn dithering off; any level above 0 turns it on.
        mEncoder.setDither(mEncodingOptions != null && mEncodingOptions.compressLevel > 0 ? 1 : 0);
        return mEncoder.start(mOutputFilePath);
    }

    @Override
    protected void onEncodeFrame(Bitmap bitmap) {
        mEncoder.addFrameTP(bitmap);
    }

    @Override
    protected void onFinishEncode() {
        mEncoder.finish();
    }
}
