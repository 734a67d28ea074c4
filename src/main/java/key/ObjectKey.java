package key;

import L0.g_2;

import java.security.MessageDigest;

import p0.f;

public final class ObjectKey implements f {
    public final Object object;

    public ObjectKey(Object obj) {
        // A null object is rejected here, so the other methods never check for null.
        g_2.c(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override
    public final void a(MessageDigest messageDigest) {
        // The digest uses toString() encoded with f.a, while equals and hashCode use the object
        // itself.
        messageDigest.update(this.object.toString().getBytes(f.a));
    }

    @Override
    public final boolean equals(Object obj) {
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
