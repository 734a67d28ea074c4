/*
 * Draws a flip-book background whose frame advances with the user's drawing events rather than
 * with time. onCreate builds the shader program and quad, then queues an upload of every frame
 * bitmap onto the render thread. drawBackground binds the texture at the index the config reports.
 * Stroke, undo, restore and clear callbacks only pass event counts into the shared
 * AnimatedBackgroundEffectConfig, which owns the frame counter, so drawing and counting meet
 * through that object. onDestroy releases the textures, recycles the config's bitmaps and deletes
 * the program.
 */
package com.samsung.android.service.beltevan.effect.background;

import android.content.Context;

import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.RendererRunnable;
import com.samsung.android.service.beltevan.effect.opengl.objects.ImageBackgroundObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.ImageBackgroundTextureShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.TextureHelper;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;

public class AnimatedBackgroundEffect extends BackgroundEffect {
    private static final String TAG = AnimatedBackgroundEffect.class.getSimpleName();
    private ImageBackgroundObject mImageBackgroundObject;
    private ImageBackgroundTextureShaderProgram mImageBackgroundProgram;
    private AnimatedBackgroundEffectConfig mAnimatedBackgroundEffectConfig;
    /**
     * GL texture names, one per animation frame in bitmap-list order, so a frame index from the
     * config maps straight onto this array; null until the render-thread upload has run.
     */
    private int[] mTextureIds;

    public AnimatedBackgroundEffect(Context context, EffectConfig effectConfig, EffectRenderer.EffectRequester effectRequester) {
        super(context, effectConfig, effectRequester);
        // The cast assumes the config is an AnimatedBackgroundEffectConfig, as the factory
        // supplies; any other config type throws ClassCastException here.
        mAnimatedBackgroundEffectConfig = (AnimatedBackgroundEffectConfig)effectConfig;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

        mImageBackgroundProgram = new ImageBackgroundTextureShaderProgram(getContext());
        mImageBackgroundObject = new ImageBackgroundObject();
        createTexture();
    }

    private void createTexture() {
        final AnimatedBackgroundEffectConfig animatedBackgroundEffectConfig =
                (AnimatedBackgroundEffectConfig)getEffectConfig();
        RendererRunnable renderer = new RendererRunnable() {
            @Override
            public void onRun() {
                // Deleting the earlier textures first keeps a repeated upload from leaving the
                // previous set of GL names allocated.
                releaseTexture();
                // Runs inside the runnable because GL textures must be created on the thread that
                // owns the GL context; until it runs, mTextureIds stays null and drawBackground
                // draws nothing.
                mTextureIds = TextureHelper.loadTextures(getContext(),
                        mAnimatedBackgroundEffectConfig.getAnimatedBitmaps());
                if (mTextureIds != null) {
                    Log.d(TAG, "mTexture count = " + mTextureIds.length);
                }
            }
        };

        runOnRenderThread(renderer);
    }

    private void releaseTexture() {
        if (mTextureIds != null && mTextureIds.length >= 0) {
            TextureHelper.removeTextures(mTextureIds);
            mTextureIds = null;
        }
    }

    @Override
    public void onChange(int width, int height) {
        mImageBackgroundObject.applyAspectRatio((float)width / height);
    }

    @Override
    public void onPause() {
    }

    @Override
    void drawBackground(float[] vpMatrix) {

        // Skips drawing when the textures are not loaded yet or the frame list was empty, so the
        // array is never indexed while missing.
        if (mImageBackgroundProgram == null || mTextureIds == null || mTextureIds.length == 0)
            return;

        // The config wraps this index below the bitmap count, which equals the number of textures
        // loaded from the same list.
        int currentFrame = mAnimatedBackgroundEffectConfig.getCurrentFrameIndex();

        mImageBackgroundProgram.use();
        mImageBackgroundProgram.setUniforms(vpMatrix, mTextureIds[currentFrame]);
        mImageBackgroundObject.bindData(mImageBackgroundProgram);
        mImageBackgroundObject.draw();
    }

    @Override
    public void undoLastStroke(int remainedStrokeCount) {
        Log.d(TAG, "undoLastStroke : all event count = " + remainedStrokeCount);
        // Recomputes the frame from the number of events left after the undo, so the animation
        // steps back as strokes are removed.
        mAnimatedBackgroundEffectConfig.setTotalEventCount(remainedStrokeCount);
    }

    @Override
    public void dispatchDrawingEvent(DrawingEvent drawingEvent, StrokeColor strokeColor, int size) {
        // Each drawing event is one tick; the config moves to the next frame once a frame's worth
        // of ticks has accumulated.
        mAnimatedBackgroundEffectConfig.notifyDrawingEvent();
    }

    @Override
    public void onRestoreLastScene(int allEventCount) {
        Log.d(TAG, "onRestoreLastScene : all event count = " + allEventCount);
        mAnimatedBackgroundEffectConfig.setTotalEventCount(allEventCount);
        // Rebuilding the counters and then jumping to the last image makes a restored scene show
        // the final frame, even when the event count would land mid-cycle.
        showLastFrame();
    }

    @Override
    public void clearAll() {
        // A zero count resets the event remainder and both frame counters to zero.
        mAnimatedBackgroundEffectConfig.setTotalEventCount(0);
    }

    @Override
    public int getAfterTasteInMills() {
        return mAnimatedBackgroundEffectConfig.getAfterTasteInMills();
    }

    @Override
    public void showLastFrame() {
        mAnimatedBackgroundEffectConfig.setLastFrame();
    }

    @Override
    public void onDestroy() {
        releaseTexture();
        // Recycles and empties the frame bitmaps, so the effect has no source images left to
        // upload again.
        mAnimatedBackgroundEffectConfig.freeResource();
        if (mImageBackgroundProgram != null) {
            mImageBackgroundProgram.delete();
        }
    }
}
