// Stand-in for the presenter framework's ProviderRegistry: registers in com.smile.binder.resolver.ResolverRegistry.
package com.smile.support.registry.provider;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

public final class ProviderRegistry {

  private ProviderRegistry() {
  }

  @SuppressWarnings("rawtypes")
  public static void register(Class type, Resolver resolver) {
    ResolverRegistry.register(type, resolver);
  }
}
