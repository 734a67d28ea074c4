/*
 * Fixed particle settings for a simple sparkle that never change with pen size or customization
 * data. The setter for customization data is empty, so every getter returns a constant no matter
 * what the panel sends.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

public class SimpleSparkleEffectConfig extends SparkleEffectConfig {

    public int getVertexShaderResourceId() {
        return R.raw.sparkle_vertex_shader;
    }

    public int getFragmentShaderResourceId() {
        return R.raw.sparkle_fragment_shader;
    }

    public int getBlendSrcFactor(boolean isTexSaving) {
        // The source factor is GL_SRC_ALPHA whatever isTexSaving is; together with the GL_ONE
        // destination, particles add their light onto the image.
        return GL_SRC_ALPHA;
    }

    public int getBlendDestFactor() {
        return GL_ONE;
    }

    public int getParticleCount() {
        return 3;
    }

    public boolean hasCenterBrightSpot() {
        return true;
    }

    public int[] getTextureResources() {
        // There is a single texture, so getTextureFrequency holds a single entry of 1.
        return new int[] {R.drawable.particle_texture};
    }

    public float[] getTextureFrequency() {
        return new float[]{1.f};
    }

    public boolean rotateTexture() {
        return false;
    }

    public float getSize(float penSize) {
        // Size and variance ignore penSize, so particles look the same for every pen.
        return 6.0f;
    }

    public float getSizeVariance(float penSize) {
        return 10.0f;
    }

    public float getRotationSpeedVariance() {
        return 0.0f;
    }

    public boolean hasShinyEffect() {
        return false;
    }

    public float getGravityFactor() {
        return 0.0f;
    }

    public float getSpeed() {
        return 0.2f;
    }

    public float getSpeedVariance() {
        return 0.4f;
    }

    public float getAngleVariance() {
        return 100.0f;
    }

    public float getLessonOpacityVariance() {
        return 0.0f;
    }

    public int getAfterTasteInMills() {
        return 2300;
    }

    public float getDistanceThreshold(int penThickness) {
        return 0.f;
    }

    public boolean isTraceMode() {
        return false;
    }

    public float getSwayingFactor() {
        return 1.0f;
    }

    public int getObjectMaxCount() {
        return 5000;
    }

    public float getLayerIndex() {
        return 0.0f;
    }

    public float getRgbWaitTime() {
        return 0.0f;
    }

    public float getOpacityWaitTime() {
        return 0.0f;
    }

    @Override
    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
    }
}
