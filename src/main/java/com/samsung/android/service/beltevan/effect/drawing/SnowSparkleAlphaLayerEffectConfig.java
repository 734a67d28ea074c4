/*
 * Snow particle settings for the group at index 0 of the customization arrays. Until
 * setEffectCustomizeData supplies data, each customizable getter returns a built-in default. After
 * that, it scales the panel value for this group, for example multiplying speed by 0.01 and
 * gravity by 0.001. Blending switches the source factor depending on whether text is saved.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

public class SnowSparkleAlphaLayerEffectConfig extends SparkleEffectConfig {
    /**
     * Index into every per-group array of the customization data.
     */
    private final int GROUP_INDEX = 0;

    private EffectCustomizeData mEffectCustomizeData = null;

    public int getVertexShaderResourceId() {
        return R.raw.snow_vertex_shader;
    }

    public int getFragmentShaderResourceId() {
        return R.raw.snow_fragment_shader;
    }

    public int getBlendSrcFactor(boolean isTextSaved) {
        // When text is saved, the source is treated as already weighted by alpha (GL_ONE);
        // otherwise it is multiplied by its alpha.
        return isTextSaved == true ? GL_ONE : GL_SRC_ALPHA;
    }

    public int getBlendDestFactor() {
        return GL_ONE_MINUS_SRC_ALPHA;
    }

    public boolean hasCenterBrightSpot() {
        return false;
    }

    public int[] getTextureResources() {
        return new int[] {R.drawable.snowflakes_texture_1_2,
                R.drawable.snowflakes_texture_2_2,
                R.drawable.snowflakes_texture_3_2,
                R.drawable.snowflakes_texture_4_2
        };
    }

    public boolean rotateTexture() {
        return true;
    }

    public float getAngleVariance() {
        return 100.0f;
    }

    public float getLessonOpacityVariance() {
        return 0.55f;
    }

    public int getAfterTasteInMills() {
        return 5000;
    }

    public float getSpeed() {
        // A panel speed of 5 gives 0.05.
        return mEffectCustomizeData == null ? 0.03f : mEffectCustomizeData.snowSpeed[GROUP_INDEX] * 0.01f;
    }

    public float getSpeedVariance() {
        return mEffectCustomizeData == null ? 0.1f : mEffectCustomizeData.snowSpeedVariance[GROUP_INDEX] * 0.01f;
    }

    public float getRotationSpeedVariance() {
        return 1.0f;
    }

    public boolean hasShinyEffect() {
        return false;
    }

    public int getObjectMaxCount() {
        return 2000;
    }

    public float getLayerIndex() {
        return 1.0f;
    }

    public float getRgbWaitTime() {
        // Without data the RGB wait time is -1; with data it reads snowRgbTime, which is not a
        // per-group array.
        return mEffectCustomizeData == null ? -1.f : mEffectCustomizeData.snowRgbTime;
    }

    public float getOpacityWaitTime() {
        return mEffectCustomizeData == null ? 0.f : mEffectCustomizeData.snowOpacityTime[GROUP_INDEX];
    }

    public float getDistanceThreshold(int penThickness) {
        return 0.2f;
    }

    public boolean isTraceMode() {
        return false;
    }

    public float[] getTextureFrequency() {
        // The four values are running sums of the three ratios scaled by 0.1, ending in 1.0; for
        // example, ratios 3, 3 and 2 give 0.3, 0.6, 0.8 and 1.0.
        return mEffectCustomizeData == null ? new float[]{1.0f, 1.0f, 1.0f, 1.0f} :
        new float[] {
                mEffectCustomizeData.snowRatioOne[GROUP_INDEX] * 0.1f,
                mEffectCustomizeData.snowRatioOne[GROUP_INDEX] * 0.1f +
                        mEffectCustomizeData.snowRatioTwo[GROUP_INDEX] * 0.1f,
                mEffectCustomizeData.snowRatioOne[GROUP_INDEX] * 0.1f +
                        mEffectCustomizeData.snowRatioTwo[GROUP_INDEX] * 0.1f +
                        mEffectCustomizeData.snowRatioThree[GROUP_INDEX] * 0.1f,
                1.0f};
    }

    public float getSwayingFactor() {
        return mEffectCustomizeData == null ? 1.0f : mEffectCustomizeData.snowSwayFactor[GROUP_INDEX] * 0.1f;
    }

    public int getParticleCount() {
        // The panel count is cast to int, which drops any fraction.
        return mEffectCustomizeData == null ? 1 : (int) mEffectCustomizeData.snowCount[GROUP_INDEX];
    }

    public float getSize(float penSize) {
        // The size grows linearly with penSize; for example, penSize 40 gives 21 without data, and
        // 20 + snowSize * 1 with data.
        return mEffectCustomizeData == null
                ? 20.0f + 0.1f * penSize / 4.f
                : 20.0f + mEffectCustomizeData.snowSize[GROUP_INDEX] * 0.1f * penSize / 4.f;
    }

    public float getSizeVariance(float penSize) {
        return mEffectCustomizeData == null ? 60.0f : mEffectCustomizeData.snowSizeVariance[GROUP_INDEX];
    }

    @Override
    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        mEffectCustomizeData = effectCustomizeData;
    }

    public float getGravityFactor() {
        return mEffectCustomizeData == null ? 0.1f : mEffectCustomizeData.snowGravity[GROUP_INDEX] * 0.001f;
    }
}
