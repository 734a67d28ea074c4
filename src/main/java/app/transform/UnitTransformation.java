package app.transform;

import com.bumptech.glide.g_2;

import java.security.MessageDigest;

import codec.Transformation;

import resource.Resource;

/**
 * A transformation that returns the resource unchanged.
 */
public final class UnitTransformation implements Transformation {
    public static final UnitTransformation INSTANCE = new UnitTransformation();

    @Override
    public final Resource transform(final g_2 glide, final Resource input, final int n, final int n2) {
        return input;
    }

    @Override
    public final void updateDigest(final MessageDigest messageDigest) {
    }
}
