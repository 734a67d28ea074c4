/*
 * Table of rendering settings for a lighting mode, where every getter switches on the variant
 * fixed at construction. Variants 0 to 4 have explicit cases, and any other value, such as the 5
 * passed by VividPresetConfig, takes the default branch. Variants 0–2 form one group that shares
 * size, masks and layout ids. Variant 3 stands apart with 2300 kelvin, the GL_ONE blend factor and
 * a single mask. Variant 4 shares its wave layers with the default. SoftPresetConfig and
 * VividPresetConfig override several of the non-final getters.
 */
package app.lighting;

import com.samsung.android.service.beltevan.R;
import android.opengl.GLES20;

public class ModeConfig extends BaseTemperature {
    public final int variant;

    /**
     * Values outside 0 to 4 are accepted and map to the default branches.
     */
    public ModeConfig(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getDefaultKelvin() {
        switch (variant) {
            case 0:
                return 5000;
            case 1:
                return 5000;
            case 2:
                return 5000;
            case 3:
                return 2300;
            case 4:
                return 5000;
            default:
                return 5000;
        }
    }

    /**
     * Size is 180 for variants 0–2 and 100 for variant 3, variant 4 and any other value.
     */
    public final float getSize() {
        switch (variant) {
            case 0:
                return 180.0f;
            case 1:
                return 180.0f;
            case 2:
                return 180.0f;
            case 3:
                return 100.0f;
            case 4:
                return 100.0f;
            default:
                return 100.0f;
        }
    }

    /**
     * Returns a GLES20 blend factor constant: GL_ONE for variant 3 and GL_ONE_MINUS_SRC_ALPHA for
     * every other case.
     */
    public final int getBlendMode() {
        switch (variant) {
            case 0:
                return GLES20.GL_ONE_MINUS_SRC_ALPHA;
            case 1:
                return GLES20.GL_ONE_MINUS_SRC_ALPHA;
            case 2:
                return GLES20.GL_ONE_MINUS_SRC_ALPHA;
            case 3:
                return GLES20.GL_ONE;
            case 4:
                return GLES20.GL_ONE_MINUS_SRC_ALPHA;
            default:
                return GLES20.GL_ONE_MINUS_SRC_ALPHA;
        }
    }

    /**
     * Variants 0, 1, 3 and 4 use a fixed alpha, while variant 2 and the default scale with level:
     * level 500 gives (0.2 + 0.025) × 0.5 = 0.1125, and level 0 gives 0.0125.
     */
    public float getAlphaForLevel(int level) {
        switch (variant) {
            case 0:
                return 0.08f;
            case 1:
                return 0.07f;
            case 2:
                return (level / 2500.0f + 0.025f) * 0.5f;
            case 3:
                return 0.0f;
            case 4:
                return 0.2f;
            default:
                return (level / 2500.0f + 0.025f) * 0.5f;
        }
    }

    /**
     * These are raw resource ids; variants 0–2 share one label, variants 3 and 4 each have their
     * own, and the default reuses variant 4's.
     */
    public int getLabelResId() {
        switch (variant) {
            case 0:
                return 2131689487;
            case 1:
                return 2131689487;
            case 2:
                return 2131689487;
            case 3:
                return 2131689494;
            case 4:
                return 2131689492;
            default:
                return 2131689492;
        }
    }

    public float getOffset() {
        switch (variant) {
            case 0:
                return -0.05f;
            case 1:
                return -0.07f;
            case 2:
                return 0.0f;
            case 3:
                return 0.0f;
            case 4:
                return 0.1f;
            default:
                return 0.0f;
        }
    }

    /**
     * Speed rises from 1 to 7 across variants 0 to 4, except variant 3, which returns 0; the
     * default is 4.
     */
    public float getSpeed() {
        switch (variant) {
            case 0:
                return 1.0f;
            case 1:
                return 2.0f;
            case 2:
                return 3.0f;
            case 3:
                return 0.0f;
            case 4:
                return 7.0f;
            default:
                return 4.0f;
        }
    }

    /**
     * Variant 3 has a zero threshold, and the others fall between 0.55 and 0.9.
     */
    public final float getThreshold() {
        switch (variant) {
            case 0:
                return 0.9f;
            case 1:
                return 0.9f;
            case 2:
                return 0.9f;
            case 3:
                return 0.0f;
            case 4:
                return 0.55f;
            default:
                return 0.7f;
        }
    }

    /**
     * There are only two durations: 5000 for variants 0, 1 and 4, and 20000 for variants 2, 3 and
     * the default.
     */
    public final int getDuration() {
        switch (variant) {
            case 0:
                return 5000;
            case 1:
                return 5000;
            case 2:
                return 20000;
            case 3:
                return 20000;
            case 4:
                return 5000;
            default:
                return 20000;
        }
    }

    /**
     * Every variant returns 0 here; SoftPresetConfig overrides it with 1 when variant2 is nonzero.
     */
    public float getBias() {
        switch (variant) {
            case 0:
                return 0.0f;
            case 1:
                return 0.0f;
            case 2:
                return 0.0f;
            case 3:
                return 0.0f;
            case 4:
                return 0.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * The count is 3 for variants 2 and 3, and 1 otherwise.
     */
    public int getCount() {
        switch (variant) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 3;
            case 4:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Together with getMaxValue this bounds a value range: 0 to 5 for variants 0 and 1, −1 to 1
     * for variant 4, 0 to 0 for variant 3, and 0 to 1 otherwise.
     */
    public final float getMinValue() {
        switch (variant) {
            case 0:
                return 0.0f;
            case 1:
                return 0.0f;
            case 2:
                return 0.0f;
            case 3:
                return 0.0f;
            case 4:
                return -1.0f;
            default:
                return 0.0f;
        }
    }

    public final float getMaxValue() {
        switch (variant) {
            case 0:
                return 5.0f;
            case 1:
                return 5.0f;
            case 2:
                return 1.0f;
            case 3:
                return 0.0f;
            case 4:
                return 1.0f;
            default:
                return 1.0f;
        }
    }

    /**
     * Size is linear in value for variants 0, 1 and 4, with slopes of 0.25, 0.5 and 0.025, and is
     * a constant 6 for variant 3.
     */
    public float getSizeForValue(float value) {
        switch (variant) {
            case 0:
                return (value * 0.5f) / 2.0f + 10.0f;
            case 1:
                return (value * 1.0f) / 2.0f + 10.0f;
            case 2:
                // Below 50 the slope is 0.15, and the quadratic works out to 20 + 0.003 × value²,
                // so both branches give 27.5 at 50 and the curve is continuous there.
                if (value < 50.0f) {
                    return (value * 0.3f) / 2.0f + 20.0f;
                }
                return (float) ((Math.pow(value, 2.0d) * 0.019999999552965164d * 0.30000001192092896d) / 2.0d + 20.0d);
            case 3:
                return 6.0f;
            case 4:
                return (value * 0.1f) / 4.0f + 20.0f;
            default:
                // The default branch also joins at 50: 50 × 0.2 + 24 = 34, and 24 + 0.004 × 2500 =
                // 34.
                if (value < 50.0f) {
                    return (value * 0.2f) + 24.0f;
                }
                return (float) (24.0d + (Math.pow(value, 2.0d) * 0.019999999552965164d * 0.20000000298023224d));
        }
    }

    /**
     * Range grows through 10, 20, 30 and 60 across variants 0, 1, 2 and 4; variant 3 reuses 10,
     * and the default is 40.
     */
    public float getRange() {
        switch (variant) {
            case 0:
                return 10.0f;
            case 1:
                return 20.0f;
            case 2:
                return 30.0f;
            case 3:
                return 10.0f;
            case 4:
                return 60.0f;
            default:
                return 40.0f;
        }
    }

    public float getScale() {
        switch (variant) {
            case 0:
                return 0.1f;
            case 1:
                return 0.1f;
            case 2:
                return 0.2f;
            case 3:
                return 0.2f;
            case 4:
                return 0.03f;
            default:
                return 0.05f;
        }
    }

    public float getStrength() {
        switch (variant) {
            case 0:
                return 0.2f;
            case 1:
                return 0.2f;
            case 2:
                return 0.0f;
            case 3:
                return 0.4f;
            case 4:
                return 0.1f;
            default:
                return 0.05f;
        }
    }

    public float getDensity() {
        switch (variant) {
            case 0:
                return 3.0f;
            case 1:
                return 2.0f;
            case 2:
                return 1.0f;
            case 3:
                return 1.0f;
            case 4:
                return 1.0f;
            default:
                return 3.0f;
        }
    }

    /**
     * The array length matches getIconResIds for the same variant: three weights for the three
     * masks of variants 0–2, one for variant 3, and four for the four wave layers of variant 4 and
     * the default.
     */
    public float[] getWeights() {
        switch (variant) {
            case 0:
                return new float[]{0.5f, 1.0f, 1.0f};
            case 1:
                return new float[]{0.5f, 1.0f, 1.0f};
            case 2:
                return new float[]{0.5f, 1.0f, 1.0f};
            case 3:
                return new float[]{1.0f};
            case 4:
                return new float[]{1.0f, 1.0f, 1.0f, 1.0f};
            default:
                return new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        }
    }

    /**
     * Each call returns a new array, so a caller can change it without affecting later calls.
     */
    public int[] getIconResIds() {
        switch (variant) {
            case 0:
                return new int[]{R.drawable.effect_mask_1, R.drawable.effect_mask_2, R.drawable.effect_mask_3};
            case 1:
                return new int[]{R.drawable.effect_mask_1, R.drawable.effect_mask_2, R.drawable.effect_mask_3};
            case 2:
                return new int[]{R.drawable.effect_mask_1, R.drawable.effect_mask_2, R.drawable.effect_mask_3};
            case 3:
                return new int[]{R.drawable.effect_mask_4};
            case 4:
                return new int[]{R.drawable.layer_wave_1, R.drawable.layer_wave_2, R.drawable.layer_wave_3, R.drawable.layer_wave_4};
            default:
                return new int[]{R.drawable.layer_wave_1, R.drawable.layer_wave_2, R.drawable.layer_wave_3, R.drawable.layer_wave_4};
        }
    }

    /**
     * Layout ids split into the same groups as getLabelResId.
     */
    public int getLayoutResId() {
        switch (variant) {
            case 0:
                return 2131689488;
            case 1:
                return 2131689488;
            case 2:
                return 2131689488;
            case 3:
                return 2131689495;
            case 4:
                return 2131689493;
            default:
                return 2131689493;
        }
    }

    /**
     * Variant 3 is the only inverted variant, and it also has zero speed, alpha and offset.
     */
    public final boolean isInverted() {
        switch (variant) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return true;
            case 4:
                return false;
            default:
                return false;
        }
    }

    /**
     * Looping is on exactly for variant 2 and the default, which are the 20000-duration cases
     * except variant 3.
     */
    public final boolean isLooping() {
        switch (variant) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return true;
            case 3:
                return false;
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Variant 3 and the default, including VividPresetConfig's variant 5, report disabled.
     */
    public boolean isEnabled() {
        switch (variant) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return false;
            case 4:
                return true;
            default:
                return false;
        }
    }
}
