/*
 * Holds two static arrays of attribute ids, with two and seven entries, for any code that needs
 * these attribute sets.
 */
package ui.styles;

/**
 * Allows static access to StyleAttrs-related arrays.
 *
 */
public abstract class StyleAttrs {

    public static final int[] smallAttrs = new int[]{
            2130903528,
            2130903881
    };

    public static final int[] largeAttrs = new int[]{
            16842931,
            2130903537,
            2130903538,
            2130903539,
            2130903588,
            2130903598,
            2130903599
    };


}
