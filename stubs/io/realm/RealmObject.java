// Stand-in for Realm's RealmObject (Realm is not served here): a model stored in the in-memory Realm.
package io.realm;

public abstract class RealmObject {

    /** The store that holds this object, or null while it is unmanaged. */
    Realm.Store store;

    /** Removes this object from the store that holds it; an unmanaged object is left as it is. */
    public final void deleteFromRealm() {
        // An unmanaged object is silently left here and no transaction is needed; Realm throws
        // IllegalArgumentException for an unmanaged object.
        if (store != null) {
            store.remove(this);
            store = null;
        }
    }

    /** Reads the field {@code name}: through the realmGet$ accessor where there is one, else the field. */
    Object readField(String name) {
        Class<?> type = getClass();
        try {
            java.lang.reflect.Method getter = type.getMethod("realmGet$" + name);
            return getter.invoke(this);
        } catch (NoSuchMethodException e) {
            java.lang.reflect.Field field = findField(type, name);
            try {
                return field.get(this);
            } catch (IllegalAccessException impossible) {
                throw new IllegalStateException(impossible);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read field " + name + " of " + type.getName(), e);
        }
    }

    /** Writes the field {@code name} directly. */
    void writeField(String name, Object value) {
        java.lang.reflect.Field field = findField(getClass(), name);
        try {
            field.set(this, value);
        } catch (IllegalAccessException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    private static java.lang.reflect.Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getName());
    }
}
