/*
 * Snow settings for the group at index 2, reusing the alpha layer's shaders and blending but with
 * its own defaults, such as a larger size, more sway and layer 3. Its private data field and
 * setter hide those of the parent. Getters this class redefines read the data for group 2.
 * Inherited getters, such as blending, angle variance or after-taste time, read the parent's
 * field, which this setter never fills, so they keep the parent's defaults.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

public class SnowSparkleGammaLayerEffectConfig extends SnowSparkleAlphaLayerEffectConfig {
    /**
     * Selects group 2 in the customization arrays; the parent's GROUP_INDEX is 0 and applies only
     * to the parent's own getters.
     */
    private final int GROUP_INDEX = 2;

    /**
     * Hides the parent's field of the same name; only this class's getters see the data that is
     * set here.
     */
    private EffectCustomizeData mEffectCustomizeData = null;

    public int getVertexShaderResourceId() {
        return R.raw.snow_vertex_shader;
    }

    public int getFragmentShaderResourceId() {
        return R.raw.snow_fragment_shader;
    }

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

    public float getSpeed() {
        return mEffectCustomizeData == null ? 0.05f : mEffectCustomizeData.snowSpeed[GROUP_INDEX] * 0.01f;
    }

    public float getSpeedVariance() {
        return mEffectCustomizeData == null ? 0.1f : mEffectCustomizeData.snowSpeedVariance[GROUP_INDEX] * 0.01f;
    }

    public float[] getTextureFrequency() {
        // The default running sums are 0, 0, 0 and then 1.0; with data, they are built in the same
        // way as in the alpha layer, but from group 2.
        return mEffectCustomizeData == null ? new float[]{0.0f, 0.0f, 0.0f, 1.0f} :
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
        return mEffectCustomizeData == null ? 10.0f : mEffectCustomizeData.snowSwayFactor[GROUP_INDEX] * 0.1f;
    }

    public int getParticleCount() {
        return mEffectCustomizeData == null ? 4 : (int) mEffectCustomizeData.snowCount[GROUP_INDEX];
    }

    public float getSize(float penSize) {
        // Without data the size rises by 7 * penSize / 4, e.g. penSize 40 gives 90.
        return mEffectCustomizeData == null
                ? 20.0f + 7.0f * penSize / 4.f
                : 20.0f + mEffectCustomizeData.snowSize[GROUP_INDEX] * 0.1f * penSize / 4.f;
    }

    public float getSizeVariance(float penSize) {
        return mEffectCustomizeData == null ? 100.0f : mEffectCustomizeData.snowSizeVariance[GROUP_INDEX];
    }

    @Override
    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        // Does not call super, so the parent's own data field stays null.
        mEffectCustomizeData = effectCustomizeData;
    }

    public float getGravityFactor() {
        return mEffectCustomizeData == null ? 0.06f : mEffectCustomizeData.snowGravity[GROUP_INDEX] * 0.001f;
    }

    public float getLayerIndex() {
        return 3.0f;
    }

    public float getOpacityWaitTime() {
        // Without data the opacity wait time is 1, where the alpha layer uses 0.
        return mEffectCustomizeData == null ? 1.f : mEffectCustomizeData.snowOpacityTime[GROUP_INDEX];
    }
}
