/*
 * Shows one bitmap as a full-screen textured quad. onCreate builds the program and quad and, when
 * the config holds a bitmap, queues an upload on the render thread that swaps the old texture for
 * a new one. drawBackground draws with the texture name held in mBackgroundTextureId. Restoring a
 * scene repeats the upload from the same bitmap, and onDestroy deletes the texture and the
 * program.
 */
package com.samsung.android.service.beltevan.effect.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.RendererRunnable;
import com.samsung.android.service.beltevan.effect.opengl.objects.ImageBackgroundObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.ImageBackgroundTextureShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.TextureHelper;
import com.samsung.android.service.beltevan.utils.Log;

public class ImageBackgroundEffect extends BackgroundEffect {
    private static final String TAG = ImageBackgroundEffect.class.getSimpleName();
    /**
     * -1 marks that no texture is loaded; releaseTexture treats any non-negative value as a live
     * texture name.
     */
    private int mBackgroundTextureId = -1;
    private ImageBackgroundObject mImageBackgroundObject;
    private ImageBackgroundTextureShaderProgram mImageBackgroundProgram;
    private Handler mHandler;

    public ImageBackgroundEffect(Context context, EffectConfig effectConfig, EffectRenderer.EffectRequester effectRequester) {
        super(context, effectConfig, effectRequester);
        mHandler = new Handler();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

        mImageBackgroundProgram = new ImageBackgroundTextureShaderProgram(getContext());
        mImageBackgroundObject = new ImageBackgroundObject();
        // Without a bitmap no texture is created and mBackgroundTextureId stays -1.
        if (((ImageBackgroundEffectConfig) this.getEffectConfig()).getBitmap() != null) {
            setBackgroundImage();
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
    public void onRestoreLastScene(int allEventCount) {
        Log.d(TAG, "onRestoreLastScene");

        ImageBackgroundEffectConfig imageBackgroundEffectConfig = (ImageBackgroundEffectConfig) this.getEffectConfig();
        Bitmap bitmap = imageBackgroundEffectConfig.getBitmap();
        if (bitmap != null) {
            setBackgroundImage();
        }
    }

    private void setBackgroundImage() {
        final ImageBackgroundEffectConfig imageBackgroundEffectConfig = (ImageBackgroundEffectConfig) this.getEffectConfig();
        // The bitmap is captured now but checked only when the runnable runs on the render thread,
        // and by then it may have been recycled.
        final Bitmap bitmap = imageBackgroundEffectConfig.getBitmap();
        RendererRunnable renderer = new RendererRunnable() {
            @Override
            public void onRun() {
                // A recycled bitmap cannot be uploaded, so the current texture is kept and an
                // error is logged instead.
                if (bitmap.isRecycled()) {
                    Log.e(TAG, "bitmap is recycled!, unable to draw image background");
                } else {
                    // Releasing first frees the previous texture, so a re-upload on restore does
                    // not leave the old GL name allocated.
                    releaseTexture();
                    mBackgroundTextureId = TextureHelper.loadTexture(bitmap);
                    Log.d(TAG, "mBackgroundTextureId = " + mBackgroundTextureId);
                }
            }
        };

        runOnRenderThread(renderer);
    }

    @Override
    public void onDestroy() {
        releaseTexture();
        if (mImageBackgroundProgram != null) {
            mImageBackgroundProgram.delete();
        }
    }

    private void releaseTexture() {
        if (mBackgroundTextureId >= 0) {
            TextureHelper.removeTexture(mBackgroundTextureId);
            // Resetting to -1 keeps a second release from deleting the same texture name twice.
            mBackgroundTextureId = -1;
        }
    }

    @Override
    void drawBackground(float[] vpMatrix) {
        if (mImageBackgroundProgram != null) {
            mImageBackgroundProgram.use();
            mImageBackgroundProgram.setUniforms(vpMatrix, mBackgroundTextureId);
            mImageBackgroundObject.bindData(mImageBackgroundProgram);
            mImageBackgroundObject.draw();
        }
    }
}
