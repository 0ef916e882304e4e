package com.smile.binder.core;

/**
 * Fetches a value for an injector from the object it binds from, under the short names generated
 * injectors call: by name or by type, through {@link BinderDelegate}.
 */
public class e {

  public static <T> T a(Object source, String name) {
    return BinderDelegate.getByName(source, name);
  }

  @SuppressWarnings("unchecked")
  public static <T> T a(Object source, Class type) {
    return (T) BinderDelegate.getByType(source, type);
  }
}
