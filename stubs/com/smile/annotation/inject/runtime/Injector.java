// Stand-in for the presenter framework's Injector under com.smile.annotation.inject.runtime: a BindHandler under these method names.
package com.smile.annotation.inject.runtime;

import com.smile.binder.core.BindHandler;

import java.util.Set;

public interface Injector<T> extends BindHandler<T> {

  Set<String> getInjectableNames();

  Set<Class> getInjectableClasses();

  void inject(T target, Object source);

  @Override
  default Set<String> getFieldNames() {
    return getInjectableNames();
  }

  @Override
  default Set<Class> getFieldTypes() {
    return getInjectableClasses();
  }

  @Override
  default void bind(T target, Object resolver) {
    inject(target, resolver);
  }
}
