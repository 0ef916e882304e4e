// Stand-in for the presenter framework's Accessor under com.smile.inject.field.accessor: a Resolver under these method names.
package com.smile.inject.field.accessor;

import com.smile.binder.resolver.Resolver;

import java.util.Set;

public interface Accessor<T> extends Resolver<T> {

  Accessor<T> init();

  Set<String> allNames(T object);

  Set<Class> allTypes(T object);

  @Override
  default Resolver<T> unwrap() {
    return init();
  }

  @Override
  default Set<String> getFieldNames(T object) {
    return allNames(object);
  }

  @Override
  default Set<Class> getFieldTypes(T object) {
    return allTypes(object);
  }
}
