// Stand-in for Glide 4's ByteBuffer input stream, renamed in the shrunk main version: its caller
// (app/model/SampleManager) decodes a bitmap from it, so it reads the buffer from its position on.
package util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteBufferStream extends InputStream {
    private final ByteBuffer buffer;
    private int markPosition = -1;

    public ByteBufferStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        return buffer.remaining();
    }

    @Override
    public int read() {
        return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        int count = Math.min(length, buffer.remaining());
        buffer.get(bytes, offset, count);
        return count;
    }

    @Override
    public long skip(long count) {
        int skipped = (int) Math.min(Math.max(count, 0L), buffer.remaining());
        buffer.position(buffer.position() + skipped);
        return skipped;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        markPosition = buffer.position();
    }

    @Override
    public synchronized void reset() throws IOException {
        if (markPosition == -1) {
            throw new IOException("Cannot reset to an unset mark position");
        }
        buffer.position(markPosition);
    }
}
