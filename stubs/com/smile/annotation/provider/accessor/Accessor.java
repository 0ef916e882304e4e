// Stand-in for the presenter framework's Accessor under com.smile.annotation.provider.accessor: a Resolver under these method names.
package com.smile.annotation.provider.accessor;

import com.smile.binder.resolver.Resolver;

import java.util.Set;

public interface Accessor<T> extends Resolver<T> {

  Accessor<T> init();

  <R> R get(T object, String name);

  <R> R get(T object, Class type);

  Set<String> allFieldNames(T object);

  Set<Class> allTypes(T object);

  @Override
  default Resolver<T> unwrap() {
    return init();
  }

  @Override
  default <R> R getByType(T object, Class objectClass) {
    return get(object, objectClass);
  }

  @Override
  default <R> R getByName(T object, String name) {
    return get(object, name);
  }

  @Override
  default Set<String> getFieldNames(T object) {
    return allFieldNames(object);
  }

  @Override
  default Set<Class> getFieldTypes(T object) {
    return allTypes(object);
  }
}
