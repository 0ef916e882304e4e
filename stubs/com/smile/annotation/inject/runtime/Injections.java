// Stand-in for the presenter framework's Injections under com.smile.annotation.inject.runtime: the fetches of com.smile.binder.core.BinderDelegate.
package com.smile.annotation.inject.runtime;

public final class Injections {

  private Injections() {
  }

  public static <T> T get(Object source, String name) {
    return com.smile.binder.core.BinderDelegate.getByName(source, name);
  }

  public static <T> T get(Object source, Class type) {
    return (T) com.smile.binder.core.BinderDelegate.getByType(source, type);
  }
}
