/*
 * Glide cache key that wraps any non-null object: equality and hashing delegate to the wrapped
 * object, and the disk cache digest is fed its toString text.
 */
package key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object obj) {
        // Null is rejected here with NullPointerException, so equals, hashCode and the digest
        // never dereference null.
        java.util.Objects.requireNonNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The digest uses toString() encoded as Key.STRING_CHARSET_NAME (UTF-8), while equals and
        // hashCode use the object itself.
        messageDigest.update(this.object.toString().getBytes(java.nio.charset.Charset.forName(STRING_CHARSET_NAME)));
    }

    @Override
    public final boolean equals(Object obj) {
        // An ObjectKey never equals the raw object it wraps, only another ObjectKey around an
        // equal object.
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
