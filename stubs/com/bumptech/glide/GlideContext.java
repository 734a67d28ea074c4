// Stand-in for Glide 4's GlideContext, renamed in the shrunk main version: its caller
// (codec.Transformation, app/transform/UnitTransformation) only receives one.
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

public class GlideContext extends ContextWrapper {
    public GlideContext(Context base) {
        super(base);
    }
}
