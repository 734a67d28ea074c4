/*
 * Pairs a MessageDigest with its own LockVerifier so it can be tracked through getVerifier(),
 * which always returns the one verifier created with the instance.
 */
package cache;

import java.security.MessageDigest;

import pooling.LockVerifier;
import pooling.Tracked;

public final class DigestHasher implements Tracked {

    /** The digest. */
    public final MessageDigest digest;
    /**
     * The verifier returned by {@link #getVerifier()}.
     *
     */
    public final LockVerifier hashBuilder = new LockVerifier();

    public DigestHasher(final MessageDigest digest) {
        this.digest = digest;
    }

    /*
     * (non-Javadoc)
     *
     * @see pooling.Tracked#getVerifier()
     */
    @Override
    public LockVerifier getVerifier() {
        return hashBuilder;
    }
}
