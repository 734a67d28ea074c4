/*
 * Sparkle settings for heart particles drawn with the heart shaders and three heart textures.
 * Particle count, texture mix, size, size variance, gravity and sway read index 0 of the
 * EffectCustomizeData arrays once setEffectCustomizeData has supplied an object. While that object
 * is null, these getters use fixed defaults. Every other value is constant.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

public class HeartSparkleAlphaEffectConfig extends SparkleEffectConfig {

	
	/**
	 * Null until setEffectCustomizeData is called; each customizable getter tests it on every
	 * call, so new data takes effect at the next read.
	 */
	EffectCustomizeData mEffectCustomizeData = null;
	
	@Override
	public int getVertexShaderResourceId() {
		
		return R.raw.heart_vertex_shader;
	}

	@Override
	public int getFragmentShaderResourceId() {
		return R.raw.heart_fragment_shader;
	}

	@Override
	public int getBlendSrcFactor(boolean rendererMode) {
		// GL_ONE as the source factor suits premultiplied-alpha colors and GL_SRC_ALPHA suits
		// straight alpha; both are paired with one minus source alpha.
		if (rendererMode)
			return GLES20.GL_ONE;
		else
			return GLES20.GL_SRC_ALPHA;
	}

	@Override
	public int getBlendDestFactor() {
		return GLES20.GL_ONE_MINUS_SRC_ALPHA;
	}

	@Override
	public int getParticleCount() {
		// The float count is truncated, e.g. 2.7 gives 2.
		return (mEffectCustomizeData==null) ? 1 : (int) mEffectCustomizeData.heartCount[0];
	}

	@Override
	public boolean hasCenterBrightSpot() {
		return false;
	}

	@Override
	public int[] getTextureResources() {
		return new int[] {
				R.drawable.hearts_texture_1, 
				R.drawable.hearts_texture_2,
				R.drawable.hearts_texture_3 
		};
	}

	@Override
	public float[] getTextureFrequency() {
		// Running sums of the three ratios times 0.1, one value per texture: ratios 5, 3 and 2
		// give 0.5, 0.8 and 1.0.
		return (mEffectCustomizeData==null) ? new float[] { 0.5f, 1, 1 } : new float[]{0.1f*mEffectCustomizeData.heartRatioOne[0], 0.1f*mEffectCustomizeData.heartRatioOne[0]+0.1f*mEffectCustomizeData.heartRatioTwo[0], 0.1f*mEffectCustomizeData.heartRatioOne[0]+0.1f*mEffectCustomizeData.heartRatioTwo[0]+0.1f*mEffectCustomizeData.heartRatioThree[0] };
	}

	@Override
	public boolean rotateTexture() {
		return true;
	}

	@Override
	public float getSize(float penSize) {
		// The default for penSize 40 is 0.5 * 40 / 2 + 10 = 20; a heartSize of 5 gives the same
		// result.
		return (mEffectCustomizeData==null) ? 0.5f * (penSize) / 2 + 10 : 0.1f*mEffectCustomizeData.heartSize[0] * (penSize) / 2 + 10;
	}

	@Override
	public float getSizeVariance(float penSize) {
		return (mEffectCustomizeData==null) ? 10 : mEffectCustomizeData.heartSizeVariance[0];
	}

	@Override
	public float getRotationSpeedVariance() {
		return 5;
	}

	@Override
	public boolean hasShinyEffect() {
		return false;
	}

	@Override
	public float getGravityFactor() {
		// heartGravity is scaled by 0.001, so -50 reproduces the default -0.05.
		return (mEffectCustomizeData==null) ? -0.05f : 0.001f*mEffectCustomizeData.heartGravity[0];
	}

	@Override
	public float getSpeed() {
		return 0.1f;
	}

	@Override
	public float getSpeedVariance() {
		return 0.2f;
	}

	@Override
	public float getAngleVariance() {
		return 180f;
	}

	@Override
	public float getLessonOpacityVariance() {
		return 0.9f;
	}

	@Override
	public int getAfterTasteInMills() {
		return 5000;
	}

	@Override
	public float getDistanceThreshold(int penSize) {
		return 0.08f;
	}

	@Override
	public boolean isTraceMode() {
		return false;
	}

	@Override
	public float getSwayingFactor() {
		// A heartSwayFactor of 30 yields 3, the same as the default.
		return (mEffectCustomizeData==null) ? 3f : 0.1f*mEffectCustomizeData.heartSwayFactor[0];
	}

	@Override
	public int getObjectMaxCount() {
		return 2000;
	}

	@Override
	public float getLayerIndex() {
		return 1;
	}

	@Override
	public float getRgbWaitTime() {
		return 0;
	}

	@Override
	public float getOpacityWaitTime() {
		return 0;
	}
	
	@Override
	public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
		mEffectCustomizeData = effectCustomizeData;
	}

}
