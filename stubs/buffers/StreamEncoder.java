// Stand-in for Glide 4's ArrayPool under the name app/collection/MultiTypeHolder (its stream
// encoder) uses: it is the same interface as cache.ArrayPool.
package buffers;

public interface StreamEncoder extends cache.ArrayPool {
}
