/*
 * Maps a fraction through a table of evenly spaced samples, clamping to 0 and 1 and passing the
 * two surrounding entries and a weight to Logger.lerp.
 */
package app.animation;

import app.logging.Logger;

import android.view.animation.Interpolator;

/**
 * Interpolation using a set of values as the lookup table.
 */
public abstract class LookupInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] nums) {
        values = nums;
        step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float val) {
        if (val >= 1.0f) {
            return 1.0f;
        }

        if (val <= 0.0f) {
            return 0.f;
        }

        // Capping at length-2 keeps position+1 in range; e.g. five values give step 0.25, and 0.6
        // yields position 2 and weight (0.6-0.5)/0.25 = 0.4.
        int position = Math.min((int) (val * (values.length - 1)), values.length - 2);

        float quantized = position * step;
        float diff = val - quantized;
        float weight = diff / step;

        return Logger.lerp(values[position + 1], values[position], weight, values[position]);
    }
}
