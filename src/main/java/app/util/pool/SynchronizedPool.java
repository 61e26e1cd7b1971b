/*
 * Runs ObjectPool's acquire and release while holding a lock on one shared object, so callers on
 * different threads use the pool one at a time.
 */
package app.util.pool;

import app.pooling.ObjectPool;

public final class SynchronizedPool extends ObjectPool {
    public final Object lock = new Object();

    public SynchronizedPool() {
        super(12);
    }

    @Override
    public final Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(Object instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
