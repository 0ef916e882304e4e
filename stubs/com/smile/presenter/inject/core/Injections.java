// Stand-in for the presenter framework's Injections under com.smile.presenter.inject.core: the fetches of com.smile.binder.core.e.
package com.smile.presenter.inject.core;

public final class Injections {

  private Injections() {
  }

  public static <T> T fetch(Object source, String name) {
    return com.smile.binder.core.e.a(source, name);
  }

  public static <T> T fetch(Object source, Class type) {
    return com.smile.binder.core.e.a(source, type);
  }
}
