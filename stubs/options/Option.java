// Stand-in for Glide 4's load Option, renamed in the shrunk main version: only the factory its
// caller (app/gallery/loader/TimeoutUrlLoader) uses, a named option with a default value.
package options;

public final class Option {
    public final Object defaultValue;
    public final String key;

    private Option(Object defaultValue, String key) {
        this.defaultValue = defaultValue;
        this.key = key;
    }

    public static Option of(Object defaultValue, String key) {
        return new Option(defaultValue, key);
    }
}
