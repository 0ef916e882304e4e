// Stand-in for the presenter framework's InjectorRegistry: registers in com.smile.binder.core.HandlerRegistry.
package com.smile.annotation.runtime.inject;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.HandlerRegistry;

public final class InjectorRegistry {

  private InjectorRegistry() {
  }

  @SuppressWarnings("rawtypes")
  public static void register(Class type, BindHandler injector) {
    HandlerRegistry.register(type, injector);
  }
}
