// Stand-in for Glide 4's image header parser helpers, renamed in the shrunk main version: the members
// app/model/SampleManager calls. Each parser is tried in list order on the same data, rewound in
// between; the first definite answer wins.
package helper;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import cache.ArrayPool;

import load.HeaderParser;

public final class ImageHelper {
    // How far a parser may read before the stream can no longer be rewound for the next one.
    private static final int MARK_LIMIT = 5 * 1024 * 1024;

    private ImageHelper() {
    }

    public static int getOrientation(List parsers, InputStream stream, ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return -1;
        }
        for (int i = 0; i < parsers.size(); i++) {
            stream.mark(MARK_LIMIT);
            int orientation;
            try {
                orientation = ((HeaderParser) parsers.get(i)).getOrientationFromStream(stream, arrayPool);
            } finally {
                stream.reset();
            }
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageType getType(List parsers, InputStream stream, ArrayPool arrayPool) throws IOException {
        if (stream == null) {
            return ImageType.UNKNOWN;
        }
        for (int i = 0; i < parsers.size(); i++) {
            stream.mark(MARK_LIMIT);
            ImageType type;
            try {
                type = ((HeaderParser) parsers.get(i)).getTypeFromStream(stream);
            } finally {
                stream.reset();
            }
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }

    public static ImageType getTypeFromBuffer(List parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }
        for (int i = 0; i < parsers.size(); i++) {
            ImageType type;
            try {
                type = ((HeaderParser) parsers.get(i)).getTypeFromBuffer(buffer);
            } finally {
                buffer.position(0);
            }
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }
}
