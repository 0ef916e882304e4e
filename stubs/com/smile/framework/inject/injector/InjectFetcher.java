// Stand-in for the presenter framework's InjectFetcher under com.smile.framework.inject.injector: the fetches of com.smile.binder.core.e.
package com.smile.framework.inject.injector;

public final class InjectFetcher {

  private InjectFetcher() {
  }

  public static <T> T fetchByKey(Object source, String name) {
    return com.smile.binder.core.e.a(source, name);
  }

  public static <T> T fetchByClass(Object source, Class type) {
    return com.smile.binder.core.e.a(source, type);
  }
}
