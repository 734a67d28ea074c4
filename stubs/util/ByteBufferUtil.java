// Stand-in for Glide 4's ByteBufferUtil, renamed in the shrunk main version: only the member its
// caller (app/model/SampleManager) reads, the shared scratch buffer reference.
package util;

import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferUtil {
    public static final AtomicReference BUFFER_REF = new AtomicReference();

    private ByteBufferUtil() {
    }
}
