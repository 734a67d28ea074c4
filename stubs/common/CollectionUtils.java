// Stand-in for Glide 4's Util under the name video/Controller uses: only the member it reads, the hex
// digit table.
package common;

public final class CollectionUtils {
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private CollectionUtils() {
    }
}
