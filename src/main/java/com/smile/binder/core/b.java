package com.smile.binder.core;

/**
 * Registers a presenter class's injector in {@link HandlerRegistry}, under the short name
 * generated registrations call.
 */
public final class b {

  private b() {
  }

  @SuppressWarnings("rawtypes")
  public static void a(Class type, BindHandler handler) {
    HandlerRegistry.register(type, handler);
  }
}
