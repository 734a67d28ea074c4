/*
 * Line settings for the ink pen: common line shaders, a thickness growing with pressure, a fixed
 * 0.002 minimum segment distance, the stroke's line and effect colors, and the ink pen texture.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public class InkLineEffectConfig extends LineEffectConfig {

	@Override
	public int getVertexShaderResourceId() {
		return R.raw.common_line_vertex_shader;
	}

	@Override
	public int getFragmentShaderResourceId() {
		return R.raw.common_line_fragment_shader;
	}

	@Override
	public float getThickness(float pressure, float penSize) {
		// E.g. penSize 150 and pressure 0.5 give 0.02 + 0.13 * 0.5 = 0.085; at pressure 0 only
		// 0.02 remains.
		return 0.02f + (0.03f + penSize / 1500) * pressure;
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

	@Override
	public int[] getTexture() {
		return new int[] { R.drawable.ink_pen_texture };
	}

}
