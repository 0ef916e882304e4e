// Stand-in for Realm's RealmQuery (Realm is not served here): filters the in-memory objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> candidates;

    RealmQuery(List<E> candidates) {
        this.candidates = candidates;
    }

    /** Keeps the objects whose {@code field} equals {@code value} (obfuscated name of equalTo). */
    public RealmQuery<E> a(String field, String value) {
        return filter(field, value);
    }

    /** Keeps the objects whose {@code field} equals {@code value} (obfuscated name of equalTo). */
    public RealmQuery<E> a(String field, Integer value) {
        return filter(field, value);
    }

    private RealmQuery<E> filter(String field, Object value) {
        List<E> kept = new ArrayList<>();
        for (E object : candidates) {
            Object stored = object.readField(field);
            if (stored == null ? value == null : stored.equals(value)) {
                kept.add(object);
            }
        }
        return new RealmQuery<>(kept);
    }

    /** The first matching object, or null (obfuscated name of findFirst). */
    public E b() {
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /** Every matching object (obfuscated name of findAll). */
    public RealmResults<E> a() {
        // A copied snapshot here; Realm's findAll results update themselves as the stored data
        // changes.
        return new RealmResults<>(candidates);
    }
}
