/*
 * Looks fields up by name with findField, walking from the object's runtime class or the given
 * class up through its superclasses, then makes the match accessible and reads or writes it.
 * Lookup and access failures are swallowed into a null read or a skipped write.
 */
package com.velbeno.utility.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes a named field of an object, private or final ones included, looking in its
 * class and the classes above it. A field that can't be found or reached reads as null and is not
 * written.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    public static Object getField(Object target, String name) {
        Field field = findField(target, name);
        try {
            // Primitive fields come back boxed; a null target or an unknown name gives null.
            return field != null ? field.get(target) : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static void setField(Object target, String name, Object value) {
        Field field = findField(target, name);
        if (field != null) {
            try {
                // A value of the wrong type throws IllegalArgumentException, which is not caught.
                field.set(target, value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * Writes a static field of a class.
     */
    public static void setStaticField(Class<?> type, String name, Object value) {
        Field field = findField(type, name);
        if (field != null) {
            try {
                // The null receiver fits only static fields; a static final field refuses the
                // write with IllegalAccessException, which is swallowed.
                field.set(null, value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    private static Field findField(Object target, String name) {
        return target != null ? findField(target.getClass(), name) : null;
    }

    private static Field findField(Class<?> start, String name) {
        // The nearest declaration wins, so a subclass field hides a superclass field of the same
        // name; the walk ends after Object.
        for (Class<?> type = start; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
