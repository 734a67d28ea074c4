// Stand-in for Glide 4's pooled-object interface, renamed in the shrunk main version: only the
// member its callers use.
package util;

public interface Tracked {
    LockVerifier getVerifier();
}
