// Stand-in for Realm's RealmSchema (Realm is not served here): the classes the in-memory store knows.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();
    private DynamicRealm realm;

    void attach(DynamicRealm realm) {
        this.realm = realm;
    }

    /** The schema of {@code className}, or null (obfuscated name of get). */
    public RealmObjectSchema a(String className) {
        return classes.get(className);
    }

    /** Creates the schema of {@code className} (obfuscated name of create). */
    public RealmObjectSchema b(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className, realm);
        classes.put(className, schema);
        return schema;
    }

    /** Removes the schema of {@code className} and its objects (obfuscated name of remove). */
    public void c(String className) {
        classes.remove(className);
        if (realm != null) {
            realm.a(className);
        }
    }

    /** True if {@code className} is in the schema (obfuscated name of contains). */
    public boolean d(String className) {
        return classes.containsKey(className);
    }
}
