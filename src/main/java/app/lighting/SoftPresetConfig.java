/*
 * Variant-4 mode configuration whose overridden getters branch on variant2, treating zero and
 * nonzero as two presets. Getters that are not overridden, such as duration, threshold and value
 * range, keep variant 4's values from ModeConfig.
 */
package app.lighting;

import com.samsung.android.service.beltevan.R;

public final class SoftPresetConfig extends ModeConfig {
    public final int variant2;

    public SoftPresetConfig(int variant2) {
        super(4);
        this.variant2 = variant2;
    }

    @Override
    public float getAlphaForLevel(int level) {
        // A nonzero variant2 defers to variant 4's fixed 0.2, and zero uses 0.15.
        return this.variant2 != 0 ? super.getAlphaForLevel(level) : 0.15f;
    }

    @Override
    public final int getLabelResId() {
        // Both settings return the same id, which is also variant 4's id in ModeConfig.
        return this.variant2 != 0 ? 2131689492 : 2131689492;
    }

    @Override
    public final float getOffset() {
        return this.variant2 != 0 ? 0.06f : 0.1f;
    }

    @Override
    public final float getSpeed() {
        return this.variant2 != 0 ? 9.0f : 8.0f;
    }

    @Override
    public final float getBias() {
        // The nonzero preset gets a bias of 1, whereas every ModeConfig variant returns 0.
        return this.variant2 != 0 ? 1.0f : 0.0f;
    }

    @Override
    public final int getCount() {
        return this.variant2 != 0 ? 4 : 1;
    }

    @Override
    public final float getSizeForValue(float value) {
        // The nonzero slope is 1.75, so value 4 gives 27; the zero setting matches variant 4's
        // 0.025 slope.
        return this.variant2 != 0 ? ((value * 7.0f) / 4.0f) + 20.0f : ((value * 0.1f) / 4.0f) + 20.0f;
    }

    @Override
    public final float getRange() {
        return this.variant2 != 0 ? 100.0f : 40.0f;
    }

    @Override
    public final float getScale() {
        return this.variant2 != 0 ? 0.05f : 0.05f;
    }

    @Override
    public final float getStrength() {
        return this.variant2 != 0 ? 0.1f : 0.1f;
    }

    @Override
    public final float getDensity() {
        return this.variant2 != 0 ? 10.0f : 1.0f;
    }

    @Override
    public final float[] getWeights() {
        // The nonzero preset weights only the fourth of the four wave layers returned by
        // getIconResIds.
        return this.variant2 != 0 ? new float[]{0.0f, 0.0f, 0.0f, 1.0f} : new float[]{1.0f, 1.0f, 1.0f, 1.0f};
    }

    @Override
    public final int[] getIconResIds() {
        return this.variant2 != 0 ? new int[]{R.drawable.layer_wave_1, R.drawable.layer_wave_2, R.drawable.layer_wave_3, R.drawable.layer_wave_4} : new int[]{R.drawable.layer_wave_1, R.drawable.layer_wave_2, R.drawable.layer_wave_3, R.drawable.layer_wave_4};
    }

    @Override
    public final int getLayoutResId() {
        return this.variant2 != 0 ? 2131689493 : 2131689493;
    }
}
