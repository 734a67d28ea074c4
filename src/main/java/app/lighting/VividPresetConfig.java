/*
 * Mode configuration built on ModeConfig's default branch through variant 5, so inherited getters
 * such as alpha, threshold, duration, looping and enabled use the default values. The overridden
 * getters branch on whether variant3 is zero or nonzero.
 */
package app.lighting;

import com.samsung.android.service.beltevan.R;

public final class VividPresetConfig extends ModeConfig {
    public final int variant3;

    public VividPresetConfig(int variant3) {
        super(5);
        this.variant3 = variant3;
    }

    @Override
    public final float getSpeed() {
        return this.variant3 != 0 ? 6.0f : 5.0f;
    }

    @Override
    public final float getBias() {
        return this.variant3 != 0 ? 0.0f : 0.0f;
    }

    @Override
    public final int getCount() {
        return this.variant3 != 0 ? 2 : 1;
    }

    @Override
    public final float getSizeForValue(float value) {
        if (this.variant3 != 0) {
            // The nonzero piecewise curve meets at 50: 0.75 × 50 + 20 = 57.5, and 0.015 × 2500 +
            // 20 = 57.5.
            return value < 50.0f ? ((value * 3.0f) / 4.0f) + 20.0f : (float) ((3.0d * (Math.pow(value, 2.0d) * 0.019999999552965164d)) / 4.0d + 20.0d);
        } else if (value < 50.0f) {
            // The zero setting also joins at 50: 0.2 × 50 + 20 = 30, and 10 + 0.008 × 2500 = 30.
            return (value * 0.2f) + 20.0f;
        } else {
            return (float) (10.0d + (Math.pow(value, 2.0d) * 0.00800000037997961d));
        }
    }

    @Override
    public final float getRange() {
        return this.variant3 != 0 ? 60.0f : 5.0f;
    }

    @Override
    public final float getDensity() {
        return this.variant3 != 0 ? 4.0f : 3.0f;
    }

    @Override
    public final float[] getWeights() {
        // There are four weights, one per wave layer; the zero preset ramps through 0, 0.5, 1 and
        // 1.
        return this.variant3 != 0 ? new float[]{0.0f, 0.0f, 0.0f, 1.0f} : new float[]{0.0f, 0.5f, 1.0f, 1.0f};
    }

    @Override
    public final int[] getIconResIds() {
        return this.variant3 != 0 ? new int[]{R.drawable.layer_wave_1, R.drawable.layer_wave_2, R.drawable.layer_wave_3, R.drawable.layer_wave_4} : new int[]{R.drawable.layer_wave_1, R.drawable.layer_wave_2, R.drawable.layer_wave_3, R.drawable.layer_wave_4};
    }
}
