// Stand-in for Glide 4's pool state verifier, renamed in the shrunk main version: only the members
// its callers use. The pool sets recycled on release and clears it on acquire (SampleManager);
// reset() is the holder's check that it is not used after release (LockedResource).
package pooling;

public final class LockVerifier {
    public volatile boolean recycled;

    public void reset() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }
}
