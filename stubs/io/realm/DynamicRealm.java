// Stand-in for Realm's DynamicRealm (Realm is not served here): the in-memory store seen by class name.
package io.realm;

public class DynamicRealm {

    private final Realm.Store store;
    private final RealmSchema schema;

    DynamicRealm(Realm.Store store, RealmSchema schema) {
        this.store = store;
        this.schema = schema;
        schema.attach(this);
    }

    /** The default store with its schema. */
    public static DynamicRealm getInstance(RealmSchema schema) {
        // Takes a schema instead of a RealmConfiguration and always opens the shared in-memory
        // store.
        return new DynamicRealm(Realm.defaultStore(), schema);
    }

    /** The schema (obfuscated name of getSchema). */
    public RealmSchema l() {
        return schema;
    }

    /** Deletes every object of the class {@code className} (obfuscated name of delete). */
    public void a(String className) {
        store.removeAll(className);
    }

    java.util.List<RealmObject> objectsNamed(String className) {
        return store.objectsNamed(className);
    }
}
