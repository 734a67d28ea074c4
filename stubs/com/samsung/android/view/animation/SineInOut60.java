// Stand-in for the phone maker's "sine in-out 60" animation curve, which this host lacks: a cubic
// Bezier ease-in-out with a quicker finish, through (0.33, 0) and (0.4, 1).
package com.samsung.android.view.animation;

import android.view.animation.PathInterpolator;

public class SineInOut60 extends PathInterpolator {
    public SineInOut60() {
        super(0.33f, 0f, 0.4f, 1f);
    }
}
