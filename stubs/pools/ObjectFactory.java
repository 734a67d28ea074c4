// Stand-in for Glide 4's pool object factory under the name app/collection/MultiTypeHolder uses; it
// is the same interface as pooling.Factory, so the pool in app/model/SampleManager can call it.
package pools;

public interface ObjectFactory extends pooling.Factory {
}
