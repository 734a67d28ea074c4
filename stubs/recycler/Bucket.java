// Stand-in for RecyclerView's ChildHelper bucket, renamed in the shrunk main version: only the
// members app.model.SampleManager calls. One flag per raw child position (set = hidden).
package recycler;

import java.util.BitSet;

public class Bucket {
    private final BitSet bits = new BitSet();

    /** Inserts a flag at index; flags at index and above move up by one. */
    public void insert(int index, boolean value) {
        BitSet above = this.bits.get(index, Math.max(index, this.bits.length()));
        this.bits.clear(index, Math.max(index, this.bits.length()));
        for (int i = above.nextSetBit(0); i >= 0; i = above.nextSetBit(i + 1)) {
            this.bits.set(index + 1 + i);
        }
        this.bits.set(index, value);
    }

    /** Removes the flag at index and returns it; flags above move down by one. */
    public boolean remove(int index) {
        boolean removed = this.bits.get(index);
        BitSet above = this.bits.get(index + 1, Math.max(index + 1, this.bits.length()));
        this.bits.clear(index, Math.max(index, this.bits.length()));
        for (int i = above.nextSetBit(0); i >= 0; i = above.nextSetBit(i + 1)) {
            this.bits.set(index + i);
        }
        return removed;
    }

    public boolean get(int index) {
        return this.bits.get(index);
    }

    /** Number of set flags at positions below index. */
    public int countOnesBefore(int index) {
        return this.bits.get(0, Math.max(0, index)).cardinality();
    }

    @Override
    public String toString() {
        return this.bits.toString();
    }
}
