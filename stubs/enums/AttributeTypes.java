// Stand-in for the shrinker's unboxed-enum helper (enums kept as ints 1..n, 0 = null), renamed in the
// shrunk main version: only the members its callers use (Lottie cap/join/star types, camera sound ids,
// ConstraintLayout's custom attribute value types).
package enums;

public final class AttributeTypes {
    private AttributeTypes() {
    }

    /** The n constants of an unboxed enum, in declaration order: 1, 2, ..., n. */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal of an unboxed constant; 0 stands for null and throws as a null enum would. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
