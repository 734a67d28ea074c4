// Stand-in for Lottie's value-parser interface, renamed in the shrunk main version: reads one value at
// the reader's position, scaling lengths by scale.
package parsing;

import android.util.JsonReader;

import java.io.IOException;

public interface ValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
