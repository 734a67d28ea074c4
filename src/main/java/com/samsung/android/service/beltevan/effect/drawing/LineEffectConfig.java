/*
 * Abstract settings that LineEffect reads for its shaders, textures, thickness, segment spacing
 * and colors. setLineColorModifier does nothing by default; LineEffect calls it with a running
 * point count so that subclasses can vary color.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public abstract class LineEffectConfig extends DrawingEffectConfig {
    public static final float SEGMENT_MIN_DISTANCE = 0.002f;

    public abstract int getVertexShaderResourceId();
    public abstract int getFragmentShaderResourceId();
    public abstract int[] getTexture();

    public abstract float getThickness(float pressure, float penSize);
    public abstract float getSegmentMinDistance(float pointSize);

    public abstract int getLineColor(StrokeColor strokeColor);
    public abstract int getEffectColor(StrokeColor strokeColor);

    public void setLineColorModifier(int value) {

    }
}
