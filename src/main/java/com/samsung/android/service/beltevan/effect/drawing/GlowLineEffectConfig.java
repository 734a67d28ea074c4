/*
 * Line settings for the glow pen: common line shaders, a thickness from pen size alone, a minimum
 * segment distance floored at 0.002, the stroke's line and effect colors, and one pen texture;
 * GlowLinePressEffectConfig reuses all of it except the thickness.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public class GlowLineEffectConfig extends LineEffectConfig {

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
        // E.g. penSize 0 gives 0.04 and penSize 400 gives 0.2, whatever the pressure.
        return (100 + penSize) / 2500;
    }

    @Override
    public float getSegmentMinDistance(float thickness) {
        return Math.max(0.002f, thickness / 6000);
    }

    @Override
    public int getEffectColor(StrokeColor color) {
        return color.getEffectColor();
    }

    @Override
    public int getLineColor(StrokeColor color) {
        return color.getLineColor();
    }

    @Override
    public int[] getTexture() {
        return new int[] { R.drawable.pen_texture };
    }

}
