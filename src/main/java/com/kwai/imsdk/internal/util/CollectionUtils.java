/*
 * Null-tolerant helpers for collections and arrays. The emptiness checks and sizeOf treat null as
 * empty, copyList returns a shallow ArrayList copy or null for null, and filter prunes a list with
 * a predicate.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    public static <T> boolean isEmpty(Collection<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isByteArrayEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static <T> ArrayList<T> copyList(List<T> list) {
        if (list == null) {
            return null;
        }

        return new ArrayList<>(list);
    }

    public static <T> int sizeOf(Collection<T> list) {
        return list == null ? 0 : list.size();
    }

    @NonNull
    public static <T> List<T> filter(@NonNull List<T> list, CollectionPredicate<T> predicate) {
        // Elements are removed in place through the iterator and the same list is returned, so the
        // list must support Iterator.remove; a fixed-size Arrays.asList list, for example, throws
        // UnsupportedOperationException.
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T value = iterator.next();
            if (!predicate.test(value)) {
                iterator.remove();
            }
        }
        return list;
    }

    public interface CollectionPredicate<T> {
        boolean test(T value);
    }
}
