/*
 * Fills the three AGifEncoder hooks for an MP4 file. onStartEncode configures an H.264 encoder and
 * a muxer. onEncodeFrame waits for a free input buffer, fills it from the bitmap and drains
 * output. onFinishEncode queues an empty end-of-stream buffer and drains until the codec reports
 * the end, then releases both. The muxer gets its track and starts only when the codec announces
 * its output format, and samples are written only after that. All codec state lives in fields that
 * onStartEncode resets and release clears.
 */
package com.samsung.android.service.beltevan.export;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.samsung.android.service.beltevan.utils.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 MP4 through MediaCodec and MediaMuxer. Each frame is converted to YUV 4:2:0 semi-planar
 * (NV12) and written into the codec's input buffer; frame n is stamped n * frame delay.
 */
public class MP4Encoder extends AGifEncoder {
    private static final String TAG = MP4Encoder.class.getSimpleName();
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int I_FRAME_INTERVAL = 1; // seconds
    private static final int BITS_PER_PIXEL_PER_SECOND = 4;
    private static final long TIMEOUT_US = 10000;

    private MediaCodec mCodec;
    private MediaMuxer mMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    private int mTrackIndex;
    private boolean mMuxerStarted;
    private int mFrameIndex;
    private int mVideoWidth;
    private int mVideoHeight;

    @Override
    protected boolean onStartEncode() {
        // 4:2:0 needs even sizes.
        mVideoWidth = mWidth & ~1;
        mVideoHeight = mHeight & ~1;
        // A 40 ms delay gives 25 fps. A delay of 0 is treated as 1 ms, giving 1000 fps. A 2000 ms
        // delay gives 0, which is raised to 1.
        int frameRate = Math.max(1, 1000 / Math.max(1, mFrameDelay));

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mVideoWidth, mVideoHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // For 720 x 1280 this is 720 * 1280 * 4 = 3,686,400 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE,
                mVideoWidth * mVideoHeight * BITS_PER_PIXEL_PER_SECOND);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);

        mBufferInfo = new MediaCodec.BufferInfo();
        // Stays -1 until drain sees INFO_OUTPUT_FORMAT_CHANGED and adds the track.
        mTrackIndex = -1;
        mMuxerStarted = false;
        mFrameIndex = 0;
        try {
            mCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
            mMuxer = new MediaMuxer(mOutputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "onStartEncode: " + e);
            // Frees whatever was created before the failure. Returning false makes AGifEncoder
            // skip every frame and onFinishEncode.
            release();
            return false;
        }
    }

    @Override
    protected void onEncodeFrame(Bitmap bitmap) {
        try {
            int index;
            // While no input buffer is free, output is drained so the codec can release input
            // space.
            while ((index = mCodec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drain(false);
            }
            fillBuffer(mCodec.getInputBuffer(index), bitmap);
            // One NV12 frame is the Y plane (w*h bytes) plus the interleaved UV plane (w*h/2
            // bytes). For 720 x 1280 that is 1,382,400 bytes.
            mCodec.queueInputBuffer(index, 0, mVideoWidth * mVideoHeight * 3 / 2,
                    presentationTimeUs(mFrameIndex++), 0);
            drain(false);
        } catch (RuntimeException e) {
            Log.e(TAG, "onEncodeFrame: " + e);
        }
    }

    @Override
    protected void onFinishEncode() {
        try {
            if (mCodec != null) {
                int index;
                while ((index = mCodec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                    drain(false);
                }
                // The end-of-stream buffer carries no data and takes the time slot after the last
                // frame.
                mCodec.queueInputBuffer(index, 0, 0, presentationTimeUs(mFrameIndex),
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                // With true, drain keeps polling past INFO_TRY_AGAIN_LATER until the end-of-stream
                // flag comes out.
                drain(true);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "onFinishEncode: " + e);
        }
        // Runs even when finishing threw, so the codec and muxer are always released here.
        release();
    }

    private long presentationTimeUs(int frameIndex) {
        // The cast makes the multiplication run in long. Frame 100000 at 40 ms is 4,000,000,000
        // µs, which would overflow an int.
        return (long) frameIndex * mFrameDelay * 1000L;
    }

    /** Moves encoded output to the muxer; with endOfStream, until the codec reports the end. */
    private void drain(boolean endOfStream) {
        while (true) {
            int index = mCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer cannot take samples before it starts, and it needs the track format
                // first, so both happen here.
                mTrackIndex = mMuxer.addTrack(mCodec.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = mCodec.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Sent to the muxer with the format instead.
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted && data != null) {
                    // Limits the buffer to the valid bytes the codec reported, so writeSampleData
                    // reads only this sample.
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                // Every output buffer goes back to the codec, including those with nothing
                // written; otherwise the codec runs out of output buffers.
                mCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** BT.601 limited-range RGB to YUV, chroma from the top-left pixel of each 2x2 block. */
    private void fillBuffer(ByteBuffer buffer, Bitmap bitmap) {
        int width = mVideoWidth;
        int height = mVideoHeight;
        Bitmap frame = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            // Used when the bitmap differs from the even video size, for example a 721-wide bitmap
            // scaled to 720.
            frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = argb[y * width + x];
                // Alpha is dropped; only the RGB channels are read.
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                buffer.put(y * width + x,
                        (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // The Y plane, then U and V interleaved, one pair per 2x2 block.
                    int offset = width * height + (y / 2) * width + x;
                    // Any grey level, such as white, gives (0 + 128) >> 8 = 0, plus 128, which is
                    // neutral chroma.
                    buffer.put(offset, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    buffer.put(offset + 1, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }

    private void release() {
        if (mCodec != null) {
            try {
                // stop can throw on a codec that was never started, so the throw is caught and
                // release still runs.
                mCodec.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "codec stop: " + e);
            }
            mCodec.release();
            mCodec = null;
        }
        if (mMuxer != null) {
            try {
                // The muxer is stopped only after drain started it.
                if (mMuxerStarted) {
                    mMuxer.stop();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "muxer stop: " + e);
            }
            mMuxer.release();
            mMuxer = null;
        }
        mMuxerStarted = false;
    }
}
