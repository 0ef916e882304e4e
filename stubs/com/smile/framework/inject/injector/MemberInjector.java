// Stand-in for the presenter framework's MemberInjector under com.smile.framework.inject.injector: a BindHandler under these method names.
package com.smile.framework.inject.injector;

import com.smile.binder.core.BindHandler;

import java.util.Set;

public interface MemberInjector<T> extends BindHandler<T> {

  Set<String> getKeys();

  Set<Class> getClasses();

  void injectMembers(T target, Object source);

  @Override
  default Set<String> getFieldNames() {
    return getKeys();
  }

  @Override
  default Set<Class> getFieldTypes() {
    return getClasses();
  }

  @Override
  default void bind(T target, Object resolver) {
    injectMembers(target, resolver);
  }
}
