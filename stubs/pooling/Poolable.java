// Stand-in for Glide 4's pooled-object interface, renamed in the shrunk main version: only the
// member its callers use (the pool in app/model/SampleManager flags the verifier).
package pooling;

public interface Poolable {
    LockVerifier getVerifier();
}
