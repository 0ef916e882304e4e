// Stand-in for the presenter framework's ModelInjectors: registers in com.smile.binder.resolver.ResolverRegistry.
package com.smile.framework.annotation.provider;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

public final class ModelInjectors {

  private ModelInjectors() {
  }

  @SuppressWarnings("rawtypes")
  public static void register(Class type, Resolver resolver) {
    ResolverRegistry.register(type, resolver);
  }
}
