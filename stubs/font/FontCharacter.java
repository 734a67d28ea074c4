// Stand-in for Lottie's font glyph model, renamed in the shrunk main version: the values it is built
// with and the hashCode the composition parser keys it by.
package font;

import java.util.List;
import java.util.Objects;

import shape.ShapeGroup;

public class FontCharacter {
    public final List<ShapeGroup> shapes;
    public final char character;
    public final double width;
    public final String style;
    public final String fontFamily;

    public FontCharacter(List<ShapeGroup> shapes, char character, double width, String style, String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    /** One glyph per character, family and style: those three make the key. */
    @Override
    public int hashCode() {
        return Objects.hash(character, fontFamily, style);
    }
}
