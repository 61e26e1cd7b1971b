package app.pooling;

/**
 * A pool of at most maxSize objects; the last released is the first acquired.
 */
public class ObjectPool {
    private final Object[] pool;
    private int size;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxSize];
    }

    /** Returns a pooled object, or null when the pool is empty. */
    public Object acquire() {
        if (size == 0) {
            return null;
        }
        Object instance = pool[--size];
        pool[size] = null;
        return instance;
    }

    /** Keeps the object unless the pool is full; an object already pooled is refused. */
    public boolean release(Object instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size == pool.length) {
            return false;
        }
        pool[size++] = instance;
        return true;
    }
}
