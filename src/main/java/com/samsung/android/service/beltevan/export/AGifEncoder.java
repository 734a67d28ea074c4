package com.samsung.android.service.beltevan.export;

import android.graphics.Bitmap;

import com.samsung.android.service.beltevan.utils.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Frame encoder driven by Exporter. Frames handed to addFrame are queued and encoded, in order, on
 * an encoder thread that startEncode starts. After notifyLastFrameAdded the thread encodes what is
 * queued, closes the output and calls EncodeFinishListener.onEncodeFinished. stopEncode ends the
 * thread without that call; frames still queued are dropped. Subclasses write the file format.
 */
public abstract class AGifEncoder {
    private static final String TAG = AGifEncoder.class.getSimpleName();
    private static final Object LAST_FRAME = new Object();

    public interface EncodeFinishListener {
        void onEncodeFinished();
    }

    protected String mOutputFilePath;
    /** Milliseconds per frame. */
    protected int mFrameDelay;
    protected int mWidth;
    protected int mHeight;

    private EncodeFinishListener mEncodeFinishListener;
    private final LinkedBlockingQueue<Object> mFrameQueue = new LinkedBlockingQueue<Object>();
    private volatile boolean mStopped;
    private Thread mEncodeThread;

    public void setOutputFilePath(String outputFilePath) {
        mOutputFilePath = outputFilePath;
    }

    public void setEncodeFinishListener(EncodeFinishListener listener) {
        mEncodeFinishListener = listener;
    }

    public void setFrameDelay(int frameDelay) {
        mFrameDelay = frameDelay;
    }

    public void setOutputSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void startEncode() {
        mStopped = false;
        mFrameQueue.clear();
        mEncodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeLoop();
            }
        }, TAG);
        mEncodeThread.start();
    }

    public void addFrame(Bitmap bitmap) {
        if (!mStopped && bitmap != null) {
            mFrameQueue.offer(bitmap);
        }
    }

    public void notifyLastFrameAdded() {
        mFrameQueue.offer(LAST_FRAME);
    }

    public void stopEncode() {
        mStopped = true;
        if (mEncodeThread != null) {
            mEncodeThread.interrupt();
        }
    }

    private void encodeLoop() {
        boolean started = onStartEncode();
        if (!started) {
            Log.e(TAG, "unable to start encoding to " + mOutputFilePath);
        }
        try {
            while (!mStopped) {
                Object frame = mFrameQueue.take();
                if (frame == LAST_FRAME) {
                    break;
                }
                if (started) {
                    onEncodeFrame((Bitmap) frame);
                }
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "encoding interrupted");
        }
        mFrameQueue.clear();
        if (started) {
            onFinishEncode();
        }
        if (!mStopped && mEncodeFinishListener != null) {
            mEncodeFinishListener.onEncodeFinished();
        }
    }

    /** Opens the output at mOutputFilePath, mWidth x mHeight. Runs on the encoder thread. */
    protected abstract boolean onStartEncode();

    /** Encodes one frame, shown for mFrameDelay ms. Runs on the encoder thread. */
    protected abstract void onEncodeFrame(Bitmap bitmap);

    /** Completes and closes the output, also after a stop. Runs on the encoder thread. */
    protected abstract void onFinishEncode();
}
