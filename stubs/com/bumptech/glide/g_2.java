// Stand-in for Glide 4's GlideContext, renamed in the shrunk main version: its caller
// (codec.Transformation, app/transform/UnitTransformation) only receives one.
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

public class g_2 extends ContextWrapper {
    public g_2(Context base) {
        super(base);
    }
}
