/*
 * ColorWheelEffect with one alpha formula for all variants; alpha 40 with minAlpha 0 gives 1.03.
 */
package app.lighting;

public final class SmoothColorWheelEffect extends ColorWheelEffect {
    @Override
    public final float computeAlpha(float alpha, float minAlpha) {
        return (alpha / 40.0f) + ((minAlpha / 3000.0f) + 0.03f);
    }

    public SmoothColorWheelEffect(int variant) {
        super(variant);
    }
}
