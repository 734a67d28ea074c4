// Stand-in for Glide 4's Encoder, renamed in the shrunk main version (Glide 3's writes to an
// OutputStream, not a File): the member its implementer (app/collection/MultiTypeHolder) provides.
package codec;

import java.io.File;

import options.Options;

public interface Encoder {
    boolean encode(Object data, File file, Options options);
}
