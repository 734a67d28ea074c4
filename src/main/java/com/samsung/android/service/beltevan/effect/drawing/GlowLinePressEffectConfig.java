/*
 * Glow line whose thickness also grows with pressure, e.g. penSize 150 and pressure 1 give 0.03 +
 * 0.05 + 0.025 = 0.105.
 */
package com.samsung.android.service.beltevan.effect.drawing;

public class GlowLinePressEffectConfig extends GlowLineEffectConfig {

	@Override
	public float getThickness(float pressure, float penSize) {
		return (0.03f + penSize / 3000) + pressure / 40;
	}

}
