// Stand-in for the phone maker's "sine in-out 33" animation curve, which this host lacks: a cubic
// Bezier ease-in-out through (0.33, 0) and (0.67, 1).
package com.samsung.android.view.animation;

import android.view.animation.PathInterpolator;

public class SineInOut33 extends PathInterpolator {
    public SineInOut33() {
        super(0.33f, 0f, 0.67f, 1f);
    }
}
