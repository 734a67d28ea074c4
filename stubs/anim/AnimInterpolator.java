// Stand-in for the maker's (Sesl) path-interpolator presets, renamed in the shrunk main version
// (its callers also import it as app.anim., animation. and interpolator.): only the members they use.
package anim;

import android.view.animation.PathInterpolator;

public class AnimInterpolator extends PathInterpolator {
    // Control points (x1, y1, x2, y2) by preset. 0 is the 200 ms fade curve, which the older
    // version of the same fades draws with SineInOut33; 1 is the crop-grid fade, SineInOut60 there.
    // 2 and 3 go on the same sine in-out family with a steeper end (the cover's padding return).
    private static final float[][] PRESETS = {
            {0.33f, 0f, 0.67f, 1f},
            {0.33f, 0f, 0.4f, 1f},
            {0.33f, 0f, 0.3f, 1f},
            {0.33f, 0f, 0.2f, 1f},
    };

    public AnimInterpolator(int preset) {
        this(curve(preset));
    }

    private AnimInterpolator(float[] p) {
        super(p[0], p[1], p[2], p[3]);
    }

    public AnimInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
        super(controlX1, controlY1, controlX2, controlY2);
    }

    private static float[] curve(int preset) {
        if (preset < 0 || preset >= PRESETS.length) {
            throw new IllegalArgumentException("no curve known for interpolator preset " + preset);
        }
        return PRESETS[preset];
    }
}
