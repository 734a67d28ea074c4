// Stand-in for Glide 4's pool state verifier, renamed in the shrunk main version (cache/DigestHasher
// only creates and returns one).
package util;

public final class LockVerifier {
}
