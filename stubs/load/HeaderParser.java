// Stand-in for Glide 4's image header parser interface, renamed in the shrunk main version: the
// members app/model/SampleManager and helper/ImageHelper call. The image type is Glide 3's enum.
package load;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import cache.ArrayPool;

public interface HeaderParser {
    // -1 when the header names no orientation.
    int getOrientationFromBuffer(ByteBuffer buffer, ArrayPool arrayPool) throws IOException;

    int getOrientationFromStream(InputStream stream, ArrayPool arrayPool) throws IOException;

    ImageType getTypeFromStream(InputStream stream) throws IOException;

    ImageType getTypeFromBuffer(ByteBuffer buffer) throws IOException;
}
