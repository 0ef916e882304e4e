// Stand-in for Realm's RealmResults (Realm is not served here): a list of in-memory objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * An ordinary mutable list here, unlike Realm's results, which do not support add or remove.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    /** These results ordered by {@code field}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String field, Sort order) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Comparator<E> byField = (left, right) -> {
            Comparable a = (Comparable) left.readField(field);
            Comparable b = (Comparable) right.readField(field);
            if (a == null || b == null) {
                return a == b ? 0 : (a == null ? -1 : 1);
            }
            return a.compareTo(b);
        };
        sorted.sort(order == Sort.DESCENDING ? byField.reversed() : byField);
        return sorted;
    }
}
