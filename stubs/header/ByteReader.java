// Stand-in for Glide 4's image header byte reader, renamed in the shrunk main version: the members
// its implementer (app/effect/EffectManager, over an InputStream) provides.
package header;

import java.io.IOException;

public interface ByteReader {
    // Fills buffer from the start and returns how many bytes were read.
    int readBytes(byte[] buffer, int length) throws IOException;

    short readByte() throws IOException;

    int readUnsignedShort() throws IOException;

    long skipBytes(long count) throws IOException;
}
