// Stand-in for the presenter framework's InjectFetcher under com.smile.framework.inject.injector: the fetches of com.smile.binder.core.BinderDelegate.
package com.smile.framework.inject.injector;

public final class InjectFetcher {

  private InjectFetcher() {
  }

  public static <T> T fetchByKey(Object source, String name) {
    return com.smile.binder.core.BinderDelegate.getByName(source, name);
  }

  public static <T> T fetchByClass(Object source, Class type) {
    return (T) com.smile.binder.core.BinderDelegate.getByType(source, type);
  }
}
