/*
 * Glide cache key that adds nothing to the disk cache digest, shared through the single static
 * instance.
 */
package key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature instance = new EmptySignature();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {}

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
