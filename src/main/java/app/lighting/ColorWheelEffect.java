package app.lighting;

import com.samsung.android.service.beltevan.R;
import app.beltevan.preview.ConstraintInfo;

/**
 * Color effect whose behavior is picked by the variant given at construction. Variants 0 and 1
 * share time scaling, one drawable and an alpha formula, and differ only in using layoutId or
 * anchorId as the end color. Any other variant ends at anchorId and uses a fixed scale, two
 * drawables and the same alpha formula as ColorCycleEffect.
 */
public class ColorWheelEffect extends Effect {
    public final int variant;

    public ColorWheelEffect(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getStartColor(ConstraintInfo info) {
        return (variant != 0 && variant != 1) ? info.layoutId : info.layoutId;
    }

    @Override
    public final int getEndColor(ConstraintInfo info) {
        switch (variant) {
            case 0:
                return info.layoutId;
            case 1:
                return info.anchorId;
            default:
                return info.anchorId;
        }
    }

    @Override
    public final float scaleValue(float time) {
        switch (variant) {
            case 0:
                // Time is divided by 6000 with a floor of 0.002, so time 6000 gives 1.0 and time 6
                // gives 0.002.
                return Math.max(0.002f, time / 6000.0f);
            case 1:
                return Math.max(0.002f, time / 6000.0f);
            default:
                return 0.002f;
        }
    }

    @Override
    public final int[] getResourceIds() {
        switch (variant) {
            case 0:
                return new int[]{R.drawable.indicator_dot};
            case 1:
                return new int[]{R.drawable.indicator_dot};
            default:
                return new int[]{R.drawable.ambient_streak, R.drawable.indicator_dot};
        }
    }

    @Override
    public float computeAlpha(float alpha, float minAlpha) {
        switch (variant) {
            case 0:
                // Alpha is ignored here; minAlpha 400 gives 0.2.
                return (minAlpha + 100.0f) / 2500.0f;
            case 1:
                return (minAlpha + 100.0f) / 2500.0f;
            default:
                return ((minAlpha / 1500.0f) + 0.03f) * alpha + 0.02f;
        }
    }
}
