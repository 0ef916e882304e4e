// Stand-in for the presenter framework's Injector under com.smile.presenter.inject.core: a BindHandler under these method names.
package com.smile.presenter.inject.core;

import com.smile.binder.core.BindHandler;

import java.util.Set;

public interface Injector<T> extends BindHandler<T> {

  Set<String> allNames();

  Set<Class> allTypes();

  void inject(T target, Object source);

  @Override
  default Set<String> getFieldNames() {
    return allNames();
  }

  @Override
  default Set<Class> getFieldTypes() {
    return allTypes();
  }

  @Override
  default void bind(T target, Object resolver) {
    inject(target, resolver);
  }
}
