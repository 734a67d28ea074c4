/*
 * Sparkle settings for a heart effect in trace mode. The distance threshold grows with pen size,
 * speed variance is zero, and up to 10000 objects are allowed on layer 3. Count, texture mix,
 * size, size variance, gravity and sway read index 2 of the EffectCustomizeData arrays when data
 * is set. Otherwise they use defaults.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.R;

public class HeartTraceEffectConfig extends SparkleEffectConfig {

	/**
	 * Null until setEffectCustomizeData is called; each customizable getter tests it on every
	 * call.
	 */
	EffectCustomizeData mEffectCustomizeData = null;
	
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
		// Running sums from index 2, e.g. ratios 1, 1 and 8 give 0.1, 0.2 and 1.0.
		return (mEffectCustomizeData==null) ? new float[] { 0.5f, 1, 1 } : new float[]{0.1f*mEffectCustomizeData.heartRatioOne[2], 0.1f*mEffectCustomizeData.heartRatioOne[2]+0.1f*mEffectCustomizeData.heartRatioTwo[2], 0.1f*mEffectCustomizeData.heartRatioOne[2]+0.1f*mEffectCustomizeData.heartRatioTwo[2]+0.1f*mEffectCustomizeData.heartRatioThree[2] };
	}

	@Override
	public float getAngleVariance() {
		return 180;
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
	public int getVertexShaderResourceId() {
		return R.raw.heart_vertex_shader;
	}

	@Override
	public int getFragmentShaderResourceId() {
		return R.raw.heart_fragment_shader;
	}

	@Override
	public int getParticleCount() {
		// Three hearts by default, against one in the two sparkle configs; the customized count is
		// truncated.
		return (mEffectCustomizeData==null) ? 3 : (int) mEffectCustomizeData.heartCount[2];
	}

	@Override
	public float getSpeed() {
		return 0.2f;
	}

	@Override
	public float getSpeedVariance() {
		return 0;
	}

	@Override
	public boolean rotateTexture() {
		return true;
	}

	@Override
	public float getSize(float penSize) {
		// By default, below penSize 50 the size is linear (40 gives 26), and from 50 up it grows
		// with the square (100 gives 0.3 * 200 / 2 + 20 = 50). Both branches give 27.5 at 50. The
		// customized formula adds 10, not 20.
		return (mEffectCustomizeData==null) ? ( (penSize<50) ? 0.3f*(penSize)/2+20 : (float)(0.3f*(Math.pow(penSize, 2)*0.02f)/2+20) ) : 0.1f*mEffectCustomizeData.heartSize[2] * (penSize) / 2 + 10;
	}

	@Override
	public float getSizeVariance(float penSize) {
		return (mEffectCustomizeData==null) ? 30 : mEffectCustomizeData.heartSizeVariance[2];
	}

	@Override
	public float getRotationSpeedVariance() {
		return 1;
	}

	@Override
	public boolean hasShinyEffect() {
		return false;
	}

	@Override
	public float getGravityFactor() {
		// Customized gravity is scaled by 0.1 rather than the 0.001 used by the sparkle configs,
		// so a heartGravity of 1 already gives 0.1; the default is no gravity.
		return (mEffectCustomizeData==null) ? 0f : 0.1f*mEffectCustomizeData.heartGravity[2];
	}

	@Override
	public float getDistanceThreshold(int penSize) {
		// E.g. penSize 50 gives 0.025 + 0.02 = 0.045.
		return 0.025f + (penSize) / 2500f;
	}

	@Override
	public boolean isTraceMode() {
		return true;
	}

	@Override
	public float getSwayingFactor() {
		return (mEffectCustomizeData==null) ? 1.5f : 0.1f*mEffectCustomizeData.heartSwayFactor[2];
	}

	@Override
	public int getObjectMaxCount() {
		return 10000;
	}

	@Override
	public float getLayerIndex() {
		return 3;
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
