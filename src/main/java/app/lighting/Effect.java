/*
 * Contract for lighting effects that supply start and end colors from a ConstraintInfo, a time
 * scale, drawable ids and an alpha; setPosition does nothing by default.
 */
package app.lighting;

import app.beltevan.preview.ConstraintInfo;

public abstract class Effect extends BaseTemperature {

    public abstract int getStartColor(ConstraintInfo info);

    public abstract int getEndColor(ConstraintInfo info);

    public abstract float scaleValue(float time);

    public abstract int[] getResourceIds();

    public abstract float computeAlpha(float alpha, float minAlpha);

    public void setPosition(int position) {
    }
}
