/*
 * A minimal Optional with two subclasses: fromNullable chooses Present for a non-null value and
 * the shared Absent instance for null. Callers then call or to get either the held value or their
 * default, with no test of their own. Both or methods pass the default through
 * Preconditions.checkNotNullWithMessage, so a null default is reported the same way whichever
 * subclass runs.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;

/**
 * Either holds a non-null reference or nothing (the reference is "absent").
 *
 * @param <T> the type of the contained reference
 */
public abstract class Optional<T> {

    /**
     * Returns an instance holding {@code nullableReference}, or the absent instance if it is null.
     */
    public static <T> Optional<T> fromNullable(T nullableReference) {
        // For example fromNullable("a").or("b") gives "a", while fromNullable(null).or("b") gives
        // "b".
        return (nullableReference == null)
                ? Optional.<T>absent()
                : new Present<T>(nullableReference);
    }

    /**
     * Returns the instance with no contained reference.
     */
    public static <T> Optional<T> absent() {
        return Absent.withType();
    }

    /**
     * Returns the contained reference if present, otherwise the given default value.
     * A null default value is reported through {@link Preconditions}.
     */
    public abstract T or(@NonNull T defaultValue);

    /**
     * Holds a reference that fromNullable has already checked for null.
     */
    public static class Present<T> extends Optional<T> {
        private final T reference;

        /**
         * Package-private, so outside code gets a Present only through fromNullable, which never
         * passes null.
         */
        Present(T reference) {
            this.reference = reference;
        }

        @Override
        public T or(@NonNull T defaultValue) {
            // The default is checked only so misuse gets logged. The contained reference is
            // returned either way.
            Preconditions.checkNotNullWithMessage(defaultValue,
                    "use Optional.orNull() instead of Optional.or(null)");
            return reference;
        }
    }

    @SuppressWarnings("unchecked")
    public static class Absent<T> extends Optional<T> {
        /**
         * A single shared instance serves every type argument. The unchecked cast is harmless
         * because it holds no reference.
         */
        static final Absent INSTANCE = new Absent<>();

        /** Returns the shared instance with no contained reference. */
        static <T> Optional<T> withType() {
            // Every call returns the same object, so absent instances can be compared with ==.
            return (Optional<T>) INSTANCE;
        }

        @Override
        public T or(@NonNull T defaultValue) {
            // Returns the default even when it is null, after logging, because Preconditions never
            // throws.
            return Preconditions.checkNotNullWithMessage(defaultValue,
                    "use Optional.orNull() instead of Optional.or(null)");
        }
    }
}
