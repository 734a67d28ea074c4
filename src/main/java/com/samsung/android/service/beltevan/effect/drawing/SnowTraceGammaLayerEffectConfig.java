/*
 * A third trace-mode snow layer that keeps the parent's shaders and motion values but reads
 * customize entry 5. It holds its own private data field, and its setter does not reach the
 * parent's field. So every method that depends on customize data is redefined here, with larger
 * default sizes and two particles instead of one.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

/**
 * Gamma layer snow effect file
 */

public class SnowTraceGammaLayerEffectConfig extends SnowTraceAlphaLayerEffectConfig {
    private EffectCustomizeData mEffectCustomizeData = null;
    private final int GROUP_INDEX = 5;

    @Override
    public int[] getTextureResources() {
        return new int[] {
                R.drawable.snowflakes_texture_1_2,
                R.drawable.snowflakes_texture_2_2,
                R.drawable.snowflakes_texture_3_2,
                R.drawable.snowflakes_texture_4_2
        };
    }

    @Override
    public float[] getTextureFrequency() {
        if (mEffectCustomizeData == null) {
            return new float[] {
                    0.0f, 0.0f, 0.0f, 1.0f
            };
        } else {
            return new float[]{
                    0.1f * mEffectCustomizeData.snowRatioOne[GROUP_INDEX],
                    0.1f * mEffectCustomizeData.snowRatioOne[GROUP_INDEX]
                            + 0.1f * mEffectCustomizeData.snowRatioTwo[GROUP_INDEX],
                    0.1f * mEffectCustomizeData.snowRatioOne[GROUP_INDEX]
                            + 0.1f * mEffectCustomizeData.snowRatioTwo[GROUP_INDEX]
                            + 0.1f * mEffectCustomizeData.snowRatioThree[GROUP_INDEX],
                    1.0f
            };
        }
    }

    @Override
    public float getSwayingFactor() {
        if (mEffectCustomizeData == null) {
            return 4.0f;
        } else {
            return 0.1f * mEffectCustomizeData.snowSwayFactor[GROUP_INDEX];
        }
    }

    @Override
    public int getParticleCount() {
        if (mEffectCustomizeData == null) {
            // Default count is 2 here; the other two snow layers default to 1.
            return 2;
        } else {
            return (int) mEffectCustomizeData.snowCount[GROUP_INDEX];
        }
    }

    @Override
    public float getSize(float penSize) {
        if (mEffectCustomizeData == null) {
            if (penSize < 50) {
                return 20.0f + (3.0f * penSize) / 4.0f;
            } else {
                return (float) (20.0 + 0.02f * Math.pow(penSize, 2) * 3.0f / 4.0);
            }
        } else {
            return 20.0f
                    + (mEffectCustomizeData.snowSize[GROUP_INDEX] * 0.1f * penSize) / 4.0F;
        }
    }

    @Override
    public float getSizeVariance(float penSize) {
        return mEffectCustomizeData == null ? 60.0F : mEffectCustomizeData
                .snowSizeVariance[GROUP_INDEX];
    }

    @Override
    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        this.mEffectCustomizeData = effectCustomizeData;
    }

    @Override
    public float getOpacityWaitTime() {
        return 0.0F;
    }

}
