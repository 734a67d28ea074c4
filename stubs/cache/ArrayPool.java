// Stand-in for Glide 4's ArrayPool, renamed in the shrunk main version: app/model/SampleManager only
// passes one on; bitmap/BufferedStream borrows its read buffer from it and gives it back.
package cache;

public interface ArrayPool {
    // An array of arrayClass with at least size elements.
    Object get(int size, Class arrayClass);

    void put(Object array);
}
