/*
 * Reads values by type or name and lists field names and types.
 */
package com.smile.binder.resolver;

import java.util.Set;

public interface Resolver<I> {

    Resolver<I> unwrap();

    <T> T getByType(I object, Class objectClass);

    <T> T getByName(I object, String name);

    Set<String> getFieldNames(I object);

    Set<Class> getFieldTypes(I object);
}
