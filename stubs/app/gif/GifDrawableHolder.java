// Stand-in for Glide 4's GIF drawable, renamed in the shrunk main version: only the field chain its
// caller (app/model/ByteBufferTransformer) reads, down to the GIF's raw data buffer.
package app.gif;

import java.nio.ByteBuffer;

public class GifDrawableHolder {
    public State state;

    public static final class State {
        public Frames frames;
    }

    public static final class Frames {
        public Store store;
    }

    public static final class Store {
        public ByteBuffer buffer;
    }
}
