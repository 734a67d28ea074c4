/*
 * Line settings for the dripping pen: the color pen vertex shader with the common fragment shader,
 * a thickness scaled by pressure, a fixed 0.002 minimum segment distance, the stroke's own line
 * and effect colors, and one pen texture.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public class DrippingPenEffectConfig extends LineEffectConfig {
	
	private static final String TAG = DrippingPenEffectConfig.class.getSimpleName();

	@Override
	public int getVertexShaderResourceId() {
		return R.raw.color_pen_line_vertex_shader;
	}

	@Override
	public int getFragmentShaderResourceId() {
		return R.raw.common_line_fragment_shader;
	}

	@Override
	public float getThickness(float pressure, float penSize) {
		// E.g. penSize 150 and pressure 1 give 0.05 + 0.15 / 2 = 0.125; at pressure 0 only the
		// 0.05 base remains.
		return 0.05f + (0.05f + penSize / 1500) * pressure / 2;
	}

	@Override
	public float getSegmentMinDistance(float thickness) {
		return 0.002f;
	}

	@Override
	public int getLineColor(StrokeColor color) {
		return color.getLineColor();
	}

	@Override
	public int getEffectColor(StrokeColor color) {
		return color.getEffectColor();
	}

	public DrippingPenEffectConfig() {
		super();
	}

	@Override
	public int[] getTexture() {
		return new int[] { R.drawable.pen_texture_new };
	}

}
