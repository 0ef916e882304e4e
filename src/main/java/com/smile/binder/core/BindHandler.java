/*
 * Contract for code that binds fields of targets from a resolver.
 */
package com.smile.binder.core;

import java.util.Set;

public interface BindHandler<T> {

    Set<String> getFieldNames();

    Set<Class> getFieldTypes();

    void bind(T target, Object resolver);
}
