/*
 * Renders a line effect with a glow: each frame the strokes are drawn into an offscreen target at
 * one third of the framebuffer size, blurred in two passes across the blur framebuffers, and the
 * result is blended onto the visible or offscreen frame. The blur settings come from a
 * BlurEffectConfig and are read once in the constructor. The shader program and quad object are
 * built in onSubCreate, so onSubCreate must run before onSubChange or onSubDraw, which use them.
 * All texture passes and the final composite are skipped while the blur framebuffers are not
 * prepared.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.content.Context;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.opengl.objects.BlurObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.BlurShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.utils.Log;

public class BlurEffect extends LineEffect {
    private static final String TAG = BlurEffect.class.getSimpleName();
    /**
     * Divisor for the blur pass viewport; with a 1080 by 2400 framebuffer the passes draw at 360
     * by 800 (integer division).
     */
    private static final int BLUR_RENDER_SCALE = 3;
    private static final float Z_POSITION_BLUR = -0.98f;

    private float mBlurScale;
    private float mBlurAmount;
    private float mBlurStrength;
    private BlurObject mBlurObject;
    private BlurShaderProgram mBlurProgram;
    private float mAspectRatio;

    public BlurEffect(Context context, EffectConfig effectConfig,
                      EffectRenderer.EffectRequester effectRequester) {
        super(context, effectConfig, effectRequester);

        // The config must be a BlurEffectConfig, otherwise this cast throws ClassCastException.
        final BlurEffectConfig blurEffectConfig = (BlurEffectConfig) effectConfig;
        mBlurScale = blurEffectConfig.getScale();
        mBlurAmount = blurEffectConfig.getAmount();
        mBlurStrength = blurEffectConfig.getStrength();
    }

    @Override public void onSubCreate() {
        super.onSubCreate();
        Log.d(TAG, "onSubCreate()");

        createShaderProgram();
    }

    @Override
    public void onSubChange(int width, int height) {
        Log.d(TAG, "onSubChange()");
        super.onSubChange(width, height);

        // Width over height, e.g. 1080 / 2400 = 0.45, handed to the blur object, which is why
        // mBlurObject must already exist here.
        mAspectRatio = (float) width / (float) height;
        mBlurObject.applyAspectRatio(mAspectRatio);
    }

    private void createShaderProgram() {
        Log.d(TAG, "createShaderProgram");
        mBlurProgram = new BlurShaderProgram(getContext());
        mBlurObject = new BlurObject();
    }

    @Override
    public void onSubPause() {
        super.onSubPause();
    }

    @Override
    public void onSubDestroy() {
        super.onSubDestroy();
    }

    @Override
    public void onSubDraw(float[] viewProjectionMatrix, boolean isScreenOffRenderMode) {
        /* render glow effect into texture */
        renderGlowEffectToTexture(viewProjectionMatrix);

        /* render blurred lines to main scene */
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, isScreenOffRenderMode ? getOffScreenFrameBuffer() : 0);
        // The preceding bind picks the final target: the offscreen framebuffer in screen-off mode,
        // otherwise the default framebuffer 0. It is needed because renderGlowEffectToTexture
        // leaves the last blur target bound.
        drawBlur(viewProjectionMatrix);
    }

    private void renderGlowEffectToTexture(float[] viewProjectionMatrix) {
        if (isFboForBlurPrepared()) {
            // Shrinks the viewport for every blur pass; the end of this block restores full size
            // so the final composite covers the whole target.
            adjustViewport(getFrameBufferSize().getWidth() / BLUR_RENDER_SCALE,
                    getFrameBufferSize().getHeight() / BLUR_RENDER_SCALE);
            final int[] fboIdsForBlur = getFboIdsForBlur();

            /* render ink texture */
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIdsForBlur[0]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // Blending is off while the lines are drawn, so they replace the freshly cleared
            // pixels instead of mixing with them, then it is turned back on.
            GLES20.glDisable(GLES20.GL_BLEND);
            drawLines(viewProjectionMatrix);
            GLES20.glEnable(GLES20.GL_BLEND);

            /* render first blur pass from ink texture */
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIdsForBlur[2]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            GLES20.glEnable(GLES20.GL_BLEND);
            // The first pass reads fboIdsForBlur[1] with pass index 1. Colour blends with ONE,
            // ONE_MINUS_SRC_COLOR and alpha with ONE, ONE_MINUS_SRC_ALPHA.
            GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR,
                                       GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            mBlurProgram.use();
            mBlurProgram.setUniforms(GLUtils.setZOrder(viewProjectionMatrix, Z_POSITION_BLUR), fboIdsForBlur[1], 1,
                                     mBlurScale, mBlurAmount, mBlurStrength);
            mBlurObject.bindData(mBlurProgram);
            mBlurObject.draw();

            // The second pass runs with blending off, so its output replaces the cleared
            // fboIdsForBlur[4] target; it reads fboIdsForBlur[3] with pass index 2.
            GLES20.glDisable(GLES20.GL_BLEND);

            /* render second blur pass from first blur pass */
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIdsForBlur[4]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            mBlurProgram.use();
            mBlurProgram.setUniforms(GLUtils.setZOrder(viewProjectionMatrix, Z_POSITION_BLUR), fboIdsForBlur[3], 2,
                                     mBlurScale, mBlurAmount, mBlurStrength);
            mBlurObject.bindData(mBlurProgram);
            mBlurObject.draw();

            adjustViewport(getFrameBufferSize().getWidth(), getFrameBufferSize().getHeight());
        }
    }

    private void drawBlur(float[] viewProjectionMatrix) {
        if (isFboForBlurPrepared()) {
            final int[] fboIdsForBlur = getFboIdsForBlur();

            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE, ONE_MINUS_SRC_ALPHA lays the result, read from fboIdsForBlur[5] with pass index
            // 0, over what is already in the bound framebuffer, as for premultiplied colour.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            mBlurProgram.use();
            mBlurProgram.setUniforms(GLUtils.setZOrder(viewProjectionMatrix, Z_POSITION_BLUR), fboIdsForBlur[5], 0,
                                     mBlurScale, mBlurAmount, mBlurStrength);
            mBlurObject.bindData(mBlurProgram);
            mBlurObject.draw();

            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

}
