// Stand-in for Glide 4's byte array resource, renamed in the shrunk main version: only the
// constructor its caller (app/model/ByteBufferTransformer) uses, holding the bytes as a Resource.
package app.bytes;

import resource.Resource;

public final class ByteArrayResource implements Resource {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        java.util.Objects.requireNonNull(bytes, "Argument must not be null");
        this.bytes = bytes;
    }

    @Override
    public Object get() {
        return bytes;
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public void recycle() {
        // Nothing to give back: the array is left to the garbage collector.
    }
}
