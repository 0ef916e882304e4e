// Stand-in for Realm's RealmObjectSchema (Realm is not served here): the fields of one stored class.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final String className;
    private final DynamicRealm realm;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className, DynamicRealm realm) {
        this.className = className;
        this.realm = realm;
    }

    /** Adds a field of {@code type} (obfuscated name of addField). */
    public RealmObjectSchema a(String field, Class<?> type) {
        // Any type is accepted here; Realm throws IllegalArgumentException for a type it cannot
        // store.
        return add(field, type);
    }

    /** Adds a field that links one object of {@code schema} (obfuscated name of addRealmObjectField). */
    public RealmObjectSchema a(String field, RealmObjectSchema schema) {
        return add(field, schema);
    }

    /** Adds a field that links a list of objects of {@code schema} (obfuscated name of addRealmListField). */
    public RealmObjectSchema b(String field, RealmObjectSchema schema) {
        return add(field, java.util.Collections.singletonList(schema));
    }

    private RealmObjectSchema add(String field, Object type) {
        if (fields.containsKey(field)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + field);
        }
        fields.put(field, type);
        return this;
    }

    /** Runs {@code function} on every stored object of this class (obfuscated name of transform). */
    public RealmObjectSchema a(Function function) {
        if (realm != null) {
            for (RealmObject object : realm.objectsNamed(className)) {
                function.apply(new DynamicRealmObject(object));
            }
        }
        return this;
    }

    /** Work done on each object by {@link #a(Function)}. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
