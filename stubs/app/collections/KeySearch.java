// Stand-in for androidx.collection's package-private array search helper, renamed in the shrunk
// main version: only the member SparseObjectArray calls.
package app.collections;

public final class KeySearch {

    private KeySearch() {
    }

    /**
     * Searches the first size entries of the sorted keys for key. Returns its index, or the
     * bitwise complement of the insertion point when it is absent (SparseObjectArray.put decodes
     * it with ~index).
     */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midKey = keys[mid];
            if (midKey < key) {
                lo = mid + 1;
            } else if (midKey > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
