/*
 * Recycles PoolableObject instances through a fixed-size stack. acquire pops a pooled instance or
 * builds a new one with the factory, resetting it either way. Calling release on the object pushes
 * it back through a weak link to its pool. Both pool methods synchronize on the pool.
 */
package com.kwai.camerasdk.utils;

import java.lang.ref.WeakReference;

public class ObjectPool<P extends ObjectPool.PoolableObject> {

    private Object[] pool;
    private int size = 0;
    private int capacity;

    private PoolFactory<P> factory;

    public ObjectPool(PoolFactory factory, int maxCapacity) {
        capacity = maxCapacity;
        this.factory = factory;
        pool = new Object[maxCapacity];
    }

    public ObjectPool(PoolFactory factory) {
        this(factory, 100);
    }

    public synchronized P acquire() {
        PoolableObject object = null;
        if (size == 0) {
            // Only factory-made objects receive a pool link, and it is set once at creation; a
            // reused object keeps its existing link.
            object = factory.create();
            object.setObjectPool(this);
        } else {
            object = (PoolableObject) pool[--size];
        }
        //need reset
        object.reset();

        return (P) object;
    }

    /**
     * Objects that arrive when the pool is at capacity are simply not kept, and null is ignored.
     * Repeated releases of one instance are not detected, so it can occupy two slots.
     */
    public synchronized void release2(P obj) {
        if (obj != null) {
            if (size < capacity) {
                pool[size++] = obj;
            }
        }
    }

    public interface PoolFactory<P extends PoolableObject> {
        P create();
    }

    public static abstract class PoolableObject {

        /**
         * The reference is weak so a pooled object does not keep its pool alive. Once the pool is
         * collected, release only resets the object.
         */
        private WeakReference<ObjectPool> poolRef = null;

        void setObjectPool(ObjectPool objectPool) {
            poolRef = new WeakReference<>(objectPool);
        }

        protected abstract void reset();

        public void release() {
            // The object is reset on release, and acquire resets it again before handing it out.
            reset();
            if (poolRef != null) {
                ObjectPool objectPool = poolRef.get();
                if (objectPool != null) {
                    objectPool.release2(this);
                }
            }
        }
    }


}
