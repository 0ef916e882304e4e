// Stand-in for the presenter framework's Fetchers under com.smile.annotation.processor.inject: the fetches of com.smile.binder.core.BinderDelegate.
package com.smile.annotation.processor.inject;

public final class Fetchers {

  private Fetchers() {
  }

  public static <T> T fetchByName(Object source, String name) {
    return com.smile.binder.core.BinderDelegate.getByName(source, name);
  }

  public static <T> T fetchByType(Object source, Class type) {
    return (T) com.smile.binder.core.BinderDelegate.getByType(source, type);
  }
}
