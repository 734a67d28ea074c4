// Stand-in for the shrinker's enum-unboxing helper of ConstraintLayout's ConstraintAttribute value
// type, renamed in the shrunk main version: only the member its callers (attrs.AttributeValue) use.
package types;

public final class AttributeTypes {
    private AttributeTypes() {
    }

    /**
     * Stored type codes are the enum ordinal plus one (1 int, 2 float, 3 color, 4 colour drawable,
     * 5 string, 6 boolean, 7 dimension, 8 reference); 0 stands for no type, a null enum.
     */
    public static int resolveKind(int type) {
        if (type == 0) {
            throw new NullPointerException("no attribute type set");
        }
        return type - 1;
    }
}
