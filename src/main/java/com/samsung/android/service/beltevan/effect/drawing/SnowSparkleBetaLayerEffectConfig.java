/*
 * Snow settings for customize group 1, made by overriding the group-0 getters so that they read
 * index 1 of the customize arrays and fall back to their own defaults while this class's data is
 * null. Getters not overridden here, such as the blend factors, object count and opacity variance,
 * come from the parent unchanged and read the parent's data. The overridden getters leave their
 * defaults only after setEffectCustomizeData has been called on this class.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

/**
 * Snow settings for group 1, drawn on layer 2.
 */
public class SnowSparkleBetaLayerEffectConfig extends SnowSparkleAlphaLayerEffectConfig {
    /**
     * Hides the parent's private GROUP_INDEX of 0. Only the methods written in this class use 1.
     */
    private final int GROUP_INDEX = 1;

    /**
     * This field is separate from the parent's private field. Inherited getters such as
     * getRgbWaitTime read the parent's copy, which this class's setEffectCustomizeData does not
     * set.
     */
    private EffectCustomizeData mEffectCustomizeData = null;

    public int getVertexShaderResourceId() {
        return R.raw.snow_vertex_shader;
    }

    public int getFragmentShaderResourceId() {
        return R.raw.snow_fragment_shader;
    }

    /**
     * Each call builds a new array with the same four snowflake textures as group 0.
     */
    public int[] getTextureResources() {
        return new int[] {
                R.drawable.snowflakes_texture_1_2,
                R.drawable.snowflakes_texture_2_2,
                R.drawable.snowflakes_texture_3_2,
                R.drawable.snowflakes_texture_4_2
        };
    }

    public boolean rotateTexture() {
        return true;
    }

    public float getDistanceThreshold(int penThickness) {
        // A lower distance threshold than group 0's 0.2.
        return 0.15f;
    }

    /**
     * Layer 2 sits between group 0's layer 1 and group 2's layer 3.
     */
    public float getLayerIndex() {
        return 2.0f;
    }

    public float getSpeed() {
        // The default speed is 0.05, higher than group 0's 0.03.
        return mEffectCustomizeData == null ? 0.05f : mEffectCustomizeData.snowSpeed[GROUP_INDEX] * 0.01f;
    }

    public float getSpeedVariance() {
        return mEffectCustomizeData == null ? 0.1f : mEffectCustomizeData.snowSpeedVariance[GROUP_INDEX] * 0.01f;
    }

    public float getOpacityWaitTime() {
        return mEffectCustomizeData == null ? 0.f : mEffectCustomizeData.snowOpacityTime[GROUP_INDEX];
    }

    /**
     * Running sums as in the parent. Stored ratios 2, 2 and 5 at index 1 give 0.2, 0.4, 0.9 and
     * 1.0.
     */
    public float[] getTextureFrequency() {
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
        return mEffectCustomizeData == null ? 1 : (int) mEffectCustomizeData.snowCount[GROUP_INDEX];
    }

    /**
     * With no data and a penSize of 8, this gives 20 + 0.1 * 8 / 4 = 20.2. A stored size of 30
     * gives 20 + 3 * 8 / 4 = 26.
     */
    public float getSize(float penSize) {
        return mEffectCustomizeData == null
                ? 20.0f + 0.1f * penSize / 4.f
                : 20.0f + mEffectCustomizeData.snowSize[GROUP_INDEX] * 0.1f * penSize / 4.f;
    }

    public float getSizeVariance(float penSize) {
        // The default size variance is 40, below group 0's 60.
        return mEffectCustomizeData == null ? 40.0f : mEffectCustomizeData.snowSizeVariance[GROUP_INDEX];
    }

    @Override
    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        // Stores only into this class's field.
        mEffectCustomizeData = effectCustomizeData;
    }

    /**
     * Scaled by 0.001 as in group 0, so a stored 50 gives 0.05.
     */
    public float getGravityFactor() {
        return mEffectCustomizeData == null ? 0.1f : mEffectCustomizeData.snowGravity[GROUP_INDEX] * 0.001f;
    }
}
