/*
 * Fades through a list of colors taken from ConstraintInfo.data, spending 1000 position steps on
 * each pair and wrapping from the last color back to the first. setPosition stores the step and
 * clears the cached per-channel deltas, so the next getEndColor call rebuilds them.
 */
package app.lighting;

import com.samsung.android.service.beltevan.R;
import android.graphics.Color;
import app.beltevan.preview.ConstraintInfo;

public final class ColorCycleEffect extends Effect {
    public float[] colorSteps;
    public int currentColor;
    public int position;

    @Override
    public final int getStartColor(ConstraintInfo info) {
        // The start color is the info's layoutId for every position.
        return info.layoutId;
    }

    @Override
    public final int getEndColor(ConstraintInfo info) {
        int[] colors = (int[]) info.data;
        int length = colors.length;
        // Example: position 2500 with three colors gives pair index 2, which fades from colors[2]
        // to colors[0]; an empty array throws ArithmeticException here.
        int colorIndex = (this.position / 1000) % length;
        // Every 1000 steps the fade moves on to the next pair of colors.
        if ((this.position % 1000) == 0 || this.colorSteps == null) {
            int startIndex = colorIndex >= length ? 0 : colorIndex;
            int endIndex = startIndex + 1;
            if (endIndex >= length) {
                endIndex = 0;
            }
            int startColor = colors[startIndex];
            this.currentColor = startColor;
            int endColor = colors[endIndex];
            // This is the per-channel drop for each step; a red of 255 fading to a red of 0 gives
            // 0.255.
            this.colorSteps = new float[]{(Color.red(startColor) - Color.red(endColor)) / 1000.0f,
                    (Color.green(startColor) - Color.green(endColor)) / 1000.0f,
                    (Color.blue(startColor) - Color.blue(endColor)) / 1000.0f};
        }
        int progress = this.position % 1000;
        // The channel is the start value minus delta times progress, truncated, so 255 − 0.255 ×
        // 500 gives red 127.
        return Color.rgb((int) (Color.red(this.currentColor) - (this.colorSteps[0] * progress)),
                (int) (Color.green(this.currentColor) - (this.colorSteps[1] * progress)),
                (int) (Color.blue(this.currentColor) - (this.colorSteps[2] * progress)));
    }

    @Override
    public final float scaleValue(float time) {
        return 0.002f;
    }

    @Override
    public final int[] getResourceIds() {
        return new int[]{R.drawable.indicator_dot};
    }

    @Override
    public final float computeAlpha(float alpha, float minAlpha) {
        return ((minAlpha / 1500.0f) + 0.03f) * alpha + 0.02f;
    }

    @Override
    public final void setPosition(int position) {
        this.position = position;
        this.colorSteps = null;
    }
}
