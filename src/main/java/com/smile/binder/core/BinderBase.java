/*
 * Base for lookup strategies that fetch a target's values by type or name and list its fields.
 */
package com.smile.binder.core;

import java.util.Set;

public abstract class BinderBase {
    public abstract <F, T> T getByType(F target, Class<T> objectClass);

    public abstract <F, T> T getByName(F target, String name);

    public abstract Set<String> getFieldNames(Object object);

    public abstract Set<Class> getFieldTypes(Object object);
}
