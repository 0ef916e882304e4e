// Stand-in for Realm's Realm (Realm is not served here): one in-memory store shared by every instance.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Store DEFAULT_STORE = new Store();

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** The default Realm. */
    public static Realm getDefaultInstance() {
        return new Realm(DEFAULT_STORE);
    }

    /** The default Realm, as the obfuscated callers name it. */
    public static Realm n() {
        return getDefaultInstance();
    }

    /** A query over the stored objects of {@code clazz}. */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store.objectsOf(clazz));
    }

    /** {@link #where}, as the obfuscated callers name it. */
    public <E extends RealmObject> RealmQuery<E> b(Class<E> clazz) {
        return where(clazz);
    }

    /** Creates, stores and returns a new object of {@code clazz}. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        E object;
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        store.add(object);
        return object;
    }

    /** Copies of {@code objects} that stay readable after this Realm closes; the stand-in's objects are plain, so they are listed as they are. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(object);
        }
        return copies;
    }

    /** Begins a write transaction (obfuscated name of beginTransaction). */
    public void b() {
        checkOpen();
        store.lock.lock();
    }

    /** Commits the write transaction that {@link #b()} began (obfuscated name of commitTransaction). */
    public void c() {
        if (store.lock.isHeldByCurrentThread()) {
            store.lock.unlock();
        }
    }

    /** Runs {@code transaction} inside a write transaction (obfuscated name of executeTransaction). */
    public void a(Transaction transaction) {
        b();
        try {
            transaction.execute(this);
        } finally {
            c();
        }
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /** Work done inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** The stored objects, by class, in insertion order. */
    static final class Store {
        final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();
        private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();

        synchronized void add(RealmObject object) {
            List<RealmObject> list = objects.get(object.getClass());
            if (list == null) {
                list = new ArrayList<>();
                objects.put(object.getClass(), list);
            }
            list.add(object);
            object.store = this;
        }

        synchronized void remove(RealmObject object) {
            List<RealmObject> list = objects.get(object.getClass());
            if (list != null) {
                list.remove(object);
            }
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
            List<E> result = new ArrayList<>();
            List<RealmObject> list = objects.get(clazz);
            if (list != null) {
                for (RealmObject object : list) {
                    result.add((E) object);
                }
            }
            return result;
        }

        /** Removes every object of the class whose simple name is {@code className}. */
        synchronized void removeAll(String className) {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                if (entry.getKey().getSimpleName().equals(className)) {
                    for (RealmObject object : entry.getValue()) {
                        object.store = null;
                    }
                    entry.getValue().clear();
                }
            }
        }

        synchronized List<RealmObject> objectsNamed(String className) {
            List<RealmObject> result = new ArrayList<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                if (entry.getKey().getSimpleName().equals(className)) {
                    result.addAll(entry.getValue());
                }
            }
            return result;
        }
    }

    static Store defaultStore() {
        return DEFAULT_STORE;
    }
}
