// Stand-in for Glide 4's pool object factory, renamed in the shrunk main version: only the member
// its caller (the pool in app/model/SampleManager) uses, create a new object when the pool is empty.
package pooling;

public interface Factory {
    Object create();
}
