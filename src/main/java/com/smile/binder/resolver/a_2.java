package com.smile.binder.resolver;

import java.util.Set;

/**
 * A {@link Resolver} under the short names generated accessors implement: a() the resolver to use,
 * a(object, name) and a(object, type) a value, a(object) the names and b(object) the types.
 */
public interface a_2<I> extends Resolver<I> {

  a_2<I> a();

  <T> T a(I object, String name);

  <T> T a(I object, Class type);

  Set<String> a(I object);

  Set<Class> b(I object);

  @Override
  default Resolver<I> unwrap() {
    return a();
  }

  @Override
  default <T> T getByType(I object, Class objectClass) {
    return a(object, objectClass);
  }

  @Override
  default <T> T getByName(I object, String name) {
    return a(object, name);
  }

  @Override
  default Set<String> getFieldNames(I object) {
    return a(object);
  }

  @Override
  default Set<Class> getFieldTypes(I object) {
    return b(object);
  }
}
