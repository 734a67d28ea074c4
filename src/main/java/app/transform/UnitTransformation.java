/*
 * A pass-through transformation: returns the input resource unchanged whatever the context and
 * sizes, and adds nothing to a digest. One shared instance serves all callers.
 */
package app.transform;

import com.bumptech.glide.GlideContext;

import java.security.MessageDigest;

import codec.Transformation;

import resource.Resource;

public final class UnitTransformation implements Transformation {
    public static final UnitTransformation INSTANCE = new UnitTransformation();

    @Override
    public final Resource transform(final GlideContext glide, final Resource input, final int n, final int n2) {
        return input;
    }

    @Override
    public final void updateDigest(final MessageDigest messageDigest) {
    }
}
