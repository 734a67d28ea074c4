/*
 * Keeps the frame list and the counters that turn a stream of drawing events into an animation
 * frame index. mEventsPerFrame is events per second divided by frames per second, and it is
 * recomputed by each setter. notifyDrawingEvent counts events and steps the frame each time a
 * frame's worth arrives, while setTotalEventCount derives the same state directly from a total.
 * getAfterTasteInMills converts the frames left in the cycle into milliseconds.
 */
package com.samsung.android.service.beltevan.effect.background;

import android.graphics.Bitmap;

import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.List;

public class AnimatedBackgroundEffectConfig implements EffectConfig {
    private static final String TAG = AnimatedBackgroundEffectConfig.class.getSimpleName();
    private List<Bitmap> mAnimatedBitmaps;
    private int mCurrentFrameIndex;
    private int mFramesPerSecond = 10;
    private int mEventsPerSecond = 300;
    private int mCurrentDrawingEventCount;
    /**
     * Integer quotient of the two rates; the defaults 300 / 10 give 30 events per frame.
     */
    private int mEventsPerFrame;
    private int mImageCount;
    /**
     * Frame counter that, unlike mCurrentFrameIndex, never wraps back to zero.
     */
    private int mTotalFrameIndex;

    public AnimatedBackgroundEffectConfig() {
    }

    public void setBitmaps(List<Bitmap> animatedBitamps) {
        mAnimatedBitmaps = animatedBitamps;
        // mImageCount is the modulus for frame wrapping, so it must be set before
        // notifyDrawingEvent or setTotalEventCount runs.
        mImageCount = mAnimatedBitmaps.size();

        mEventsPerFrame = mEventsPerSecond / mFramesPerSecond;
    }

    public List<Bitmap> getAnimatedBitmaps() {
        return mAnimatedBitmaps;
    }

    public void setFramePerSecond(int fps) {
        mFramesPerSecond = fps;

        calculateEventCountPerFrame();
    }

    public void setEventPerSecond(int eps) {
        mEventsPerSecond = eps;

        calculateEventCountPerFrame();
    }

    private void calculateEventCountPerFrame() {
        mEventsPerFrame = mEventsPerSecond / mFramesPerSecond;
    }

    public void notifyDrawingEvent() {
        mCurrentDrawingEventCount++;
        // With 30 events per frame and 4 images, the 30th event resets the counter and moves to
        // frame 1; after 120 events the index wraps back to 0.
        if (mCurrentDrawingEventCount >= mEventsPerFrame) {
            mCurrentDrawingEventCount = 0;
            mCurrentFrameIndex++;
            mTotalFrameIndex++;
            if (mCurrentFrameIndex >= mImageCount) {
                mCurrentFrameIndex = 0;
            }
        }
    }

    public void setTotalEventCount(int eventCount) {
        Log.d(TAG, "setTotalEventCount = " + eventCount);

        // With 30 events per frame and 4 images, 100 events leave a remainder of 10, a total frame
        // of 3, and a current frame of 3 % 4 = 3.
        mCurrentDrawingEventCount = (eventCount % mEventsPerFrame);
        mCurrentFrameIndex = (eventCount / mEventsPerFrame) % mImageCount;
        mTotalFrameIndex = (eventCount / mEventsPerFrame);
    }

    public Bitmap getBitmap(int index) {
        return mAnimatedBitmaps.get(index);
    }
    public int getCurrentFrameIndex() {
        return mCurrentFrameIndex;
    }

    public void setLastFrame() {
        // Moves only the displayed frame and leaves the event counters alone, so the next frame
        // step wraps to frame 0.
        mCurrentFrameIndex = mImageCount - 1;
    }

    public void freeResource() {
        for (Bitmap bitmap : mAnimatedBitmaps) {
            bitmap.recycle();
        }
        mAnimatedBitmaps.clear();
    }

    @Override
    public int getAfterTasteInMills() {
        Log.d(TAG, "mImageCount=" + mImageCount + ", mCurrentFrameIndex=" + mCurrentFrameIndex);
        // With 10 images, index 4 and 10 fps, 6 frames give 600 ms; 15 pending events at 300 per
        // second subtract 50 ms, returning 550.
        int frameCount = mImageCount - mCurrentFrameIndex;
        int inMills = (int)(((float)frameCount / (float)mFramesPerSecond) * 1000);
        int inMills2 = (int)(((float)mCurrentDrawingEventCount / (float)mEventsPerSecond) * 1000);
        Log.d(TAG, "timeForRemainFrame=" + inMills + ", timeForRemainEvent=" + inMills2);

        return inMills - inMills2;
    }
}
