// Stand-in for the presenter framework's Fetchers under com.smile.annotation.processor.inject: the fetches of com.smile.binder.core.e.
package com.smile.annotation.processor.inject;

public final class Fetchers {

  private Fetchers() {
  }

  public static <T> T fetchByName(Object source, String name) {
    return com.smile.binder.core.e.a(source, name);
  }

  public static <T> T fetchByType(Object source, Class type) {
    return com.smile.binder.core.e.a(source, type);
  }
}
