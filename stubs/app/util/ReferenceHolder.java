// Stand-in for Glide 4's ByteBufferUtil under the name app/model/ByteBufferTransformer uses: only the
// member it reads, the shared scratch buffer reference.
package app.util;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceHolder {
    public static final AtomicReference reference = new AtomicReference();

    private ReferenceHolder() {
    }
}
