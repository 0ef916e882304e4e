// Stand-in for the presenter framework's Injector under com.smile.annotation.inject.core: a BindHandler under these method names.
package com.smile.annotation.inject.core;

import com.smile.binder.core.BindHandler;

import java.util.Set;

public interface Injector<T> extends BindHandler<T> {

  Set<String> getNames();

  Set<Class> getTypes();

  void inject(T target, Object source);

  @Override
  default Set<String> getFieldNames() {
    return getNames();
  }

  @Override
  default Set<Class> getFieldTypes() {
    return getTypes();
  }

  @Override
  default void bind(T target, Object resolver) {
    inject(target, resolver);
  }
}
