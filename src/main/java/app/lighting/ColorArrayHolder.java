/*
 * Color source that wraps an int array of values in a public, mutable field.
 */
package app.lighting;

public final class ColorArrayHolder implements ColorSource {
    public int[] values;
}
