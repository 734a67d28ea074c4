package render;

import android.opengl.GLES20;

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

    /** The slot index wrapped onto the ring, negative values included. */
    public int wrap(int index) {
        return (index % capacity + capacity) % capacity;
    }

    /**
     * Draws the live particles as points: the count newest slots before writeIndex, around the
     * ring; after the buffer wraps, all capacity slots hold live ones.
     */
    public void drawLive() {
        final int start = wrap(writeIndex - count);
        final int firstCount = Math.min(count, capacity - start);
        GLES20.glDrawArrays(GLES20.GL_POINTS, start, firstCount);
        if (firstCount < count) {
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count - firstCount);
        }
    }
}
