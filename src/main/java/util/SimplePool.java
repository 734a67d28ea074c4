/*
 * Fixed-capacity pool used as a stack: release pushes an instance and acquire pops the one
 * released most recently.
 */
package util;

/**
 * Simple (non-synchronized) pool allocator.
 */

public class SimplePool implements ObjectPool {

    /**
     * Slots 0 to size-1 hold pooled instances, and every later slot is null.
     */
    public final Object[] items;

    public int size;

    public SimplePool() {
        this.items = new Object[256];
    }

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    @Override
    public boolean release(Object element) {
        // Identity scan over every pooled slot, so each release costs time in proportion to the
        // pool size; an equal but distinct object is accepted.
        for (int i = 0; i < this.size; i++) {
            if (items[i] == element) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (this.size < items.length) {
            items[size] = element;
            this.size++;
            return true;
        }
        // When the pool is full the instance is not kept and the caller gets false.
        return false;
    }

    /**
     * Skips the duplicate check and silently drops the instance when full.
     */
    public void releaseUnchecked(Object instance) {
        if (this.size < this.items.length) {
            this.items[this.size] = instance;
            this.size++;
        }
    }

    @Override
    public Object acquire() {
        if (this.size > 0) {
            final int lastPoolIndex = this.size - 1;
            Object instance = this.items[lastPoolIndex];
            // Clearing the slot means the pool holds no reference to an instance it has handed
            // out. E.g. after releasing A then B, acquire returns B and size drops to 1.
            this.items[lastPoolIndex] = null;
            this.size--;
            return instance;
        }
        return null;
    }
}
