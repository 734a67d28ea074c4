// Stand-in for the holder of Lottie's shape-data parser, renamed in the shrunk main version: only
// shapeParser, which reads a path (ShapeData) through the library's public ShapeDataParser.
package keyframe;

import com.airbnb.lottie.parser.ShapeDataParser;

import parsing.ValueParser;

public final class ValueFactory {
    public static final ValueParser shapeParser = ShapeDataParser.INSTANCE::parse;

    private ValueFactory() {
    }
}
