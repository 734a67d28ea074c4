// Stand-in for Glide 4's Util under the name app/effect/EffectManager uses: only the member it
// reads, the hex digit table.
package util;

public final class Utils {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private Utils() {
    }
}
