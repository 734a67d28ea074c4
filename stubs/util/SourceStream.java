// Stand-in for the input stream Glide 4's image reader wraps, renamed in the shrunk main version:
// its caller (app/model/SampleManager) only hands one to the stream rewinder.
package util;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SourceStream extends FilterInputStream {
    public SourceStream(InputStream in) {
        super(in);
    }
}
