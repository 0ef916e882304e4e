// Stand-in for the presenter framework's Accessor under com.smile.framework.inject.accessor: a Resolver under these method names.
package com.smile.framework.inject.accessor;

import com.smile.binder.resolver.Resolver;

import java.util.Set;

public interface Accessor<T> extends Resolver<T> {

  Accessor<T> init();

  <R> R getKeyValue(T object, String name);

  <R> R getClassValue(T object, Class type);

  Set<String> getKeys(T object);

  Set<Class> getClasses(T object);

  @Override
  default Resolver<T> unwrap() {
    return init();
  }

  @Override
  default <R> R getByType(T object, Class objectClass) {
    return getClassValue(object, objectClass);
  }

  @Override
  default <R> R getByName(T object, String name) {
    return getKeyValue(object, name);
  }

  @Override
  default Set<String> getFieldNames(T object) {
    return getKeys(object);
  }

  @Override
  default Set<Class> getFieldTypes(T object) {
    return getClasses(object);
  }
}
