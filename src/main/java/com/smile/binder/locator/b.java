package com.smile.binder.locator;

/**
 * Looks a named object up through {@link LocatorHolder}, under the short name generated code calls.
 */
public final class b {

  private b() {
  }

  public static <T> T a(String name) {
    return LocatorHolder.locate(name);
  }
}
