// Stand-in for Glide 4's pool object factory under the name app/effect/EffectManager uses; it is the
// same interface as pooling.Factory, so the pool in app/model/SampleManager can call it.
package pool;

public interface PoolFactory extends pooling.Factory {
}
