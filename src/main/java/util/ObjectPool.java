package util;

/**
 * Interface for managing a pool of objects.
 */
public interface ObjectPool {

    /**
     * @return An instance from the pool if such, null otherwise.
     */
    Object acquire();

    /**
     * Release an instance to the pool.
     *
     * @param instance The instance to release.
     * @return Whether the instance was put in the pool.
     *
     * @throws IllegalStateException If the instance is already in the pool.
     */
    boolean release(Object instance);
}
