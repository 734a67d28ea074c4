// Stand-in for Glide 4's recyclable buffered stream, renamed in the shrunk main version: Glide 3's
// public RecyclableBufferedInputStream, with its buffer borrowed from the array pool the callers
// (app/model/SampleManager, load/data/DataRewinder) pass and given back on close.
package bitmap;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

import cache.ArrayPool;

public class BufferedStream extends RecyclableBufferedInputStream {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final ArrayPool arrayPool;
    private byte[] pooledBuffer;

    public BufferedStream(InputStream in, ArrayPool arrayPool) {
        this(in, arrayPool, (byte[]) arrayPool.get(BUFFER_SIZE, byte[].class));
    }

    private BufferedStream(InputStream in, ArrayPool arrayPool, byte[] buffer) {
        super(in, buffer);
        this.arrayPool = arrayPool;
        this.pooledBuffer = buffer;
    }

    @Override
    public void close() throws IOException {
        super.close();
        synchronized (this) {
            if (pooledBuffer != null) {
                arrayPool.put(pooledBuffer);
                pooledBuffer = null;
            }
        }
    }
}
