// Stand-in for Lottie's font model, renamed in the shrunk main version: the three values it is built
// with.
package font;

public class Font {
    public final String family;
    public final String name;
    public final String style;

    public Font(String family, String name, String style) {
        this.family = family;
        this.name = name;
        this.style = style;
    }
}
