/*
 * Declares the set of rendering and particle parameters that a sparkle-style drawing effect must
 * provide: shaders, blend factors, textures and their mix, motion, limits, timing and size. It
 * also declares how optional customize data is handed in. It holds no state and carries no code,
 * so every value comes from subclasses.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;

public abstract class SparkleEffectConfig extends DrawingEffectConfig {
    public abstract boolean isTraceMode();

    public abstract int getVertexShaderResourceId();

    public abstract int getFragmentShaderResourceId();

    /**
     * The flag lets an implementation choose a different source blend factor when rendering with
     * the screen off.
     */
    public abstract int getBlendSrcFactor(boolean isScreenOffRenderMode);

    public abstract int getBlendDestFactor();

    public abstract boolean hasCenterBrightSpot();

    public abstract int[] getTextureResources();

    public abstract float[] getTextureFrequency();

    public abstract boolean rotateTexture();

    public abstract float getAngleVariance();

    public abstract float getSpeed();

    public abstract float getSpeedVariance();

    public abstract float getRotationSpeedVariance();

    public abstract int getObjectMaxCount();

    public abstract boolean hasShinyEffect();

    public abstract float getGravityFactor();

    public abstract float getLessonOpacityVariance();

    public abstract float getDistanceThreshold(int weight);

    @Override
    public abstract int getAfterTasteInMills();

    public abstract float getLayerIndex();

    public abstract float getRgbWaitTime();

    public abstract float getOpacityWaitTime();

    public abstract float getSwayingFactor();

    public abstract int getParticleCount();

    public abstract float getSize(float penSize);

    public abstract float getSizeVariance(float penSize);

    /**
     * Implementations keep the given object and read it in later getter calls.
     */
    public abstract void setEffectCustomizeData(EffectCustomizeData effectCustomizeData);
}
