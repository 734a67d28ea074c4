package app.collections;

/**
 * Maps int keys to objects using a sorted key array and a parallel value array. Slots holding
 * {@link #TOMBSTONE} count as empty and are reused on insertion.
 */
public final class SparseObjectArray implements Cloneable {
  /**
   * Sorted keys; only the first {@link #size} entries are in use.
   */
  public int[] keys = null;
  /**
   * Parallel to keys: values[i] belongs to keys[i], and both arrays always have the same length.
   */
  public Object[] values = null;
  public static final Object TOMBSTONE = new Object();

  /**
   * Number of entries in use.
   */
  public int size;

  public SparseObjectArray() {
    // Room for 10 entries, rounded up to an allocation-friendly size.
    int byteSize = 40;
    // Rounds the 40-byte request up to the first (2^shift - 12) that fits. For example, 40 rounds
    // to 64 - 12 = 52 bytes, which gives 13 entries.
    for (int shift = 4; shift < 32; shift++) {
      final int candidate = (1 << shift) - 12;
      if (byteSize <= candidate) {
        byteSize = candidate;
        break;
      }
    }
    final int initialCapacity = byteSize / 4;
    this.keys = new int[initialCapacity];
    this.values = new Object[initialCapacity];
  }

  @Override
  public final SparseObjectArray clone() {
    try {
      // super.clone() shares the arrays, so both are copied to keep puts on either map apart. The
      // stored values themselves stay shared, because clone of an Object[] is shallow.
      SparseObjectArray copy = (SparseObjectArray) super.clone();
      copy.keys = this.keys.clone();
      copy.values = this.values.clone();
      return copy;
    } catch (CloneNotSupportedException exception) { // cannot happen, this class is Cloneable
      throw new AssertionError(exception);
    }
  }

  /**
   * Returns the value mapped to the key.
   *
   * @param key the key to look up
   * @param t   the value to return when the key is absent or its slot holds {@link #TOMBSTONE}
   * @return the mapped value, or {@code t}
   */
  public final Object get(final int key, Integer t ) {
    // A negative result is the bitwise complement of the insertion point, as put decodes it.
    final int index = KeySearch.binarySearch(size, key, keys);
    // A tombstoned slot reads as absent, the same as a missing key.
    if (index >= 0 && values[index] != TOMBSTONE) {
      return values[index];
    } else {
      return t;
    }
  }

  /**
   * Maps the key to the value. An existing key is overwritten; otherwise the pair is inserted at
   * its sorted position, reusing a tombstone slot there or growing the arrays when they are full.
   *
   * @param key   the key to set
   * @param value the value to store
   */
  public final void put(final int key, final Object value) {
    final int index = KeySearch.binarySearch(size, key, keys);
    if (index >= 0) {
      values[index] = value;
    } else {
      final int nextInsertIndex = ~index;
      // Overriding tombstone, don't resize.
      if (nextInsertIndex < size && values[nextInsertIndex] == TOMBSTONE) {
        keys[nextInsertIndex] = key;
        values[nextInsertIndex] = value;
        return;
      }
      if (size >= keys.length) {
        // Grows to fit size + 1 entries, rounded the same way as the constructor. For example,
        // size 13 needs 56 bytes, which rounds to 116 bytes, or 29 entries.
        int byteSize = (size + 1) * 4;
        for (int shift = 4; shift < 32; shift++) {
          final int candidate = (1 << shift) - 12;
          if (byteSize <= candidate) {
            byteSize = candidate;
            break;
          }
        }
        final int newSize = byteSize / 4;
        final int[] newKeys = new int[newSize];
        final Object[] newValues = new Object[newSize];
        // The arrays are full here, so copying their whole length copies exactly the used entries.
        System.arraycopy(keys, 0, newKeys, 0, keys.length);
        System.arraycopy(values, 0, newValues, 0, values.length);
        keys = newKeys;
        values = newValues;
      }
      // Shifts the tail right by one to open the insertion slot and keep keys sorted.
      final int remainder = size - nextInsertIndex;
      if (remainder != 0) {
        System.arraycopy(keys, nextInsertIndex, keys, nextInsertIndex + 1, remainder);
        System.arraycopy(values, nextInsertIndex, values, nextInsertIndex + 1, remainder);
      }
      keys[nextInsertIndex] = key;
      values[nextInsertIndex] = value;
      ++size;
    }
  }

  /**
   * Returns the number of entries.
   *
   * @return the number of entries
   */
  public final int size() {
    return size;
  }

  @Override
  public final String toString() {
    if (size <= 0) {
      return "{}";
    }
    final StringBuilder sb = new StringBuilder(size * 28);
    sb.append('{');
    for (int i = 0; i < size; ++i) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(keys[i]).append('=');
      Object v = values[i];
      // Appending the map itself would call this method again without end, so a placeholder is
      // printed.
      if (v != this) {
        sb.append(v);
      } else {
        sb.append("(this Map)");
      }
    }
    sb.append('}');
    return sb.toString();
  }
}
