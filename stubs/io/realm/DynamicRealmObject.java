// Stand-in for Realm's DynamicRealmObject (Realm is not served here): a stored object reached by field name.
package io.realm;

public class DynamicRealmObject {

    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    /** Sets {@code field} to {@code value} (obfuscated name of set). */
    public void a(String field, Object value) {
        object.writeField(field, value);
    }
}
