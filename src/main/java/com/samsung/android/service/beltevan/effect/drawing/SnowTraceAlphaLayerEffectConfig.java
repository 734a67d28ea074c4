/*
 * Supplies fixed rendering and particle parameters for a trace-mode snow layer: the snow shaders,
 * four snowflake textures, alpha blending and a five-second after-taste. Sizes, sway, particle
 * count, size variance and the texture mix have built-in defaults until setEffectCustomizeData
 * stores a data object. After that, they are read from entry GROUP_INDEX of that object's
 * per-group arrays. Each getter recomputes its value on every call, so a newly set data object
 * takes effect at the next read.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

public class SnowTraceAlphaLayerEffectConfig extends SparkleEffectConfig {
    private EffectCustomizeData mEffectCustomizeData = null;
    /**
     * Picks entry 3 of every customize array; a data object whose arrays are shorter makes the
     * customized getters throw ArrayIndexOutOfBoundsException.
     */
    private final int GROUP_INDEX = 3;

    @Override
    public int getVertexShaderResourceId() {
        return R.raw.snow_vertex_shader;
    }

    @Override
    public int getFragmentShaderResourceId() {
        return R.raw.snow_fragment_shader;
    }

    @Override
    public int getBlendSrcFactor(boolean isScreenOffRenderMode) {
        if (isScreenOffRenderMode) {
            return GLES20.GL_ONE;
        }

        return GLES20.GL_SRC_ALPHA;
    }

    @Override
    public int getBlendDestFactor() {
        return GLES20.GL_ONE_MINUS_SRC_ALPHA;
    }

    @Override
    public boolean hasCenterBrightSpot() {
        return false;
    }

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
                    1.0f, 1.0f, 1.0f, 1.0f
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
    public boolean rotateTexture() {
        return false;
    }

    @Override
    public float getAngleVariance() {
        return 100.0f;
    }

    @Override
    public float getLessonOpacityVariance() {
        return 0.7f;
    }

    @Override
    public int getAfterTasteInMills() {
        return 5000;
    }

    @Override
    public float getSpeed() {
        return 0.05f;
    }

    @Override
    public float getSpeedVariance() {
        return 0.05f;
    }

    @Override
    public float getRotationSpeedVariance() {
        return 1.0f;
    }

    @Override
    public boolean hasShinyEffect() {
        return false;
    }

    @Override
    public float getGravityFactor() {
        return 0.0f;
    }

    @Override
    public float getDistanceThreshold(int weight) {
        return 0.025F + (float) weight / 2500.0F;
    }

    @Override
    public boolean isTraceMode() {
        return true;
    }

    @Override
    public int getObjectMaxCount() {
        return 5000;
    }

    @Override
    public float getLayerIndex() {
        return 4.0F;
    }

    @Override
    public float getRgbWaitTime() {
        return 0.0F;
    }

    @Override
    public float getOpacityWaitTime() {
        return 0.0F;
    }

    @Override
    public float getSwayingFactor() {
        if (mEffectCustomizeData == null) {
            return 5.0f;
        } else {
            return 0.1f * mEffectCustomizeData.snowSwayFactor[GROUP_INDEX];
        }
    }

    @Override
    public int getParticleCount() {
        if (mEffectCustomizeData == null) {
            return 1;
        } else {
            return (int) mEffectCustomizeData.snowCount[GROUP_INDEX];
        }
    }

    @Override
    public float getSize(float penSize) {
        if (mEffectCustomizeData == null) {
            if (penSize < 50) {
                return 24f + (0.2f * penSize);
            } else {
                return (float) (24.0 + 0.02f * Math.pow(penSize, 2) * 0.2f);
            }
        } else {
            return 20.0f
                    + (mEffectCustomizeData.snowSize[GROUP_INDEX] * 0.1f * penSize) / 4.0F;
        }
    }

    @Override
    public float getSizeVariance(float penSize) {
        return mEffectCustomizeData == null ? 40.0F : mEffectCustomizeData
                .snowSizeVariance[GROUP_INDEX];
    }

    @Override
    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        this.mEffectCustomizeData = effectCustomizeData;
    }
}
