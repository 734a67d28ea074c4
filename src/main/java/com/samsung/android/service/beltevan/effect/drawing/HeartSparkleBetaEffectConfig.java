/*
 * Sparkle settings for a second heart particle layer, built like HeartSparkleAlphaEffectConfig but
 * reading index 1 of the EffectCustomizeData arrays. Its defaults differ: size factor 1.0, size
 * variance 20, gravity -0.07 and sway 2. It also uses a 0.07 distance threshold and layer index 2.
 * The customizable getters fall back to these defaults while no data has been set.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

public class HeartSparkleBetaEffectConfig extends SparkleEffectConfig {

	
	/**
	 * Null until setEffectCustomizeData is called; it is checked on each call of a customizable
	 * getter.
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
		// The float count from index 1 is truncated to int.
		return (mEffectCustomizeData==null) ? 1 : (int) mEffectCustomizeData.heartCount[1];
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
		// Running sums of ratios one, two and three times 0.1, e.g. 2, 4 and 4 give 0.2, 0.6 and
		// 1.0.
		return (mEffectCustomizeData==null) ? new float[] { 0.5f, 1, 1 } : new float[]{0.1f*mEffectCustomizeData.heartRatioOne[1], 0.1f*mEffectCustomizeData.heartRatioOne[1]+0.1f*mEffectCustomizeData.heartRatioTwo[1], 0.1f*mEffectCustomizeData.heartRatioOne[1]+0.1f*mEffectCustomizeData.heartRatioTwo[1]+0.1f*mEffectCustomizeData.heartRatioThree[1] };
	}

	@Override
	public boolean rotateTexture() {
		return true;
	}

	@Override
	public float getSize(float penSize) {
		// The default for penSize 40 is 1.0 * 40 / 2 + 10 = 30; a heartSize of 10 reproduces it.
		return (mEffectCustomizeData==null) ? 1.0f * (penSize) / 2 + 10 : 0.1f*mEffectCustomizeData.heartSize[1] * (penSize) / 2 + 10;
	}

	@Override
	public float getSizeVariance(float penSize) {
		return (mEffectCustomizeData==null) ? 20 : mEffectCustomizeData.heartSizeVariance[1];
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
		// Through the 0.001 scale, a heartGravity of -70 gives the default -0.07.
		return (mEffectCustomizeData==null) ? -0.07f : 0.001f*mEffectCustomizeData.heartGravity[1];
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
		return 0.07f;
	}

	@Override
	public boolean isTraceMode() {
		return false;
	}

	@Override
	public float getSwayingFactor() {
		// A heartSwayFactor of 20 reproduces the default 2.
		return (mEffectCustomizeData==null) ? 2f : 0.1f*mEffectCustomizeData.heartSwayFactor[1];
	}

	@Override
	public int getObjectMaxCount() {
		return 2000;
	}

	@Override
	public float getLayerIndex() {
		return 2;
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
