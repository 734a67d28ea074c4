package render;

import app.collection.MultiTypeHolder;
import app.effect.buffer.ParticleQueue;

/**
 * Ring buffer of 26 floats per particle. count is the number of live particles (at most capacity)
 * and writeIndex the next slot; queue keeps the per-stroke counts for undo and redo.
 */
public final class ParticleBuffer {
    public final int capacity;
    public final float[] data;
    public final MultiTypeHolder buffer;
    public final ParticleQueue queue = new ParticleQueue();
    public int count;
    public int writeIndex;

    public ParticleBuffer() {
        this(2300);
    }

    public ParticleBuffer(int capacity) {
        this.capacity = capacity;
        this.data = new float[capacity * 26];
        this.buffer = new MultiTypeHolder(data);
    }
}
