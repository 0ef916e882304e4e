// Stand-in for the presenter framework's Injections under com.smile.presenter.inject.core: the fetches of com.smile.binder.core.BinderDelegate.
package com.smile.presenter.inject.core;

public final class Injections {

  private Injections() {
  }

  public static <T> T fetch(Object source, String name) {
    return com.smile.binder.core.BinderDelegate.getByName(source, name);
  }

  public static <T> T fetch(Object source, Class type) {
    return (T) com.smile.binder.core.BinderDelegate.getByType(source, type);
  }
}
