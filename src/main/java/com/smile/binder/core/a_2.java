package com.smile.binder.core;

import java.util.Set;

/**
 * A {@link BindHandler} under the short names generated injectors implement: a() the names and
 * b() the types it reads, a(target, source) fills the target's fields from the source.
 */
public interface a_2<T> extends BindHandler<T> {

  Set<String> a();

  Set<Class> b();

  void a(T target, Object source);

  @Override
  default Set<String> getFieldNames() {
    return a();
  }

  @Override
  default Set<Class> getFieldTypes() {
    return b();
  }

  @Override
  default void bind(T target, Object resolver) {
    a(target, resolver);
  }
}
