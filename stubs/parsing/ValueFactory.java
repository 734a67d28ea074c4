// Stand-in for Lottie's point parser of path keyframes, renamed in the shrunk main version: reads a
// PointF through the library's public PathParser.
package parsing;

import android.util.JsonReader;

import com.airbnb.lottie.parser.PathParser;

import java.io.IOException;

public final class ValueFactory implements ValueParser {
    public static final ValueFactory INSTANCE = new ValueFactory();

    private ValueFactory() {
    }

    @Override
    public Object parse(JsonReader reader, float scale) throws IOException {
        return PathParser.INSTANCE.parse(reader, scale);
    }
}
