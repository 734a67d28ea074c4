/*
 * Blur settings for glow strokes. The scale, amount and strength given to the constructor go to
 * the superclass and are read back from the inherited mBlur fields. The class also supplies the
 * blur shaders and a thickness that ignores pressure.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public class GlowBlurEffectConfig extends BlurEffectConfig {

    public GlowBlurEffectConfig(float scale, float amount, float strength) {
        super(scale, amount, strength);
    }

    @Override
    public float getScale() {
        return mBlurScale;
    }

    @Override
    public float getAmount() {
        return mBlurAmount;
    }

    @Override
    public float getStrength() {
        return mBlurStrength;
    }

    @Override
    public int getVertexShaderResourceId() {
        return R.raw.blur_line_vertex_shader;
    }

    @Override
    public int getFragmentShaderResourceId() {
        return R.raw.blur_line_fragment_shader;
    }

    @Override
    public float getThickness(float pressure, float penSize) {
        // E.g. penSize 150 gives 250 / 2500 = 0.1 at any pressure.
        return (100 + penSize) / 2500;
    }

    @Override
    public float getSegmentMinDistance(float thickness) {
        // thickness / 6000 passes 0.002 only when thickness exceeds 12, so for thicknesses like
        // 0.1 the 0.002 floor applies.
        return Math.max(0.002f, thickness / 6000);
    }

    @Override
    public int getEffectColor(StrokeColor color) {
        return color.getEffectColor();
    }

    @Override
    public int getLineColor(StrokeColor color) {
        // The line color also uses the effect color, so the blurred line is drawn in the glow
        // color rather than the line color.
        return color.getEffectColor();
    }

}
