// Stand-in for Glide 4's model cache key, renamed in the shrunk main version: the members its caller
// (app/gallery/loader/TimeoutUrlLoader) uses. Keys are reused through queue; equal models give equal
// keys.
package model;

import java.util.ArrayDeque;

public final class ModelKey {
    // Released keys, taken again by of(). Callers synchronize on it.
    public static final ArrayDeque queue = new ArrayDeque(0);

    public Object model;

    public static ModelKey of(Object model) {
        ModelKey key;
        synchronized (queue) {
            key = (ModelKey) queue.poll();
        }
        if (key == null) {
            key = new ModelKey();
        }
        key.model = model;
        return key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ModelKey && model.equals(((ModelKey) other).model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
