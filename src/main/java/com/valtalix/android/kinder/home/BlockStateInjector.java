/*
 * Resolves named values from a HomeActivity.BlockGuideParams host for the binder resolver
 * framework. The names "card_click_listener" and "block_data" map straight to the host's view and
 * info fields. Every other name, every type lookup and the rest of the name and type sets come
 * from a delegate taken from ResolverRegistry. unwrap() is the only place that assigns the
 * delegate, so it must run before any lookup other than those two names.
 */
package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class BlockStateInjector implements Resolver<HomeActivity.BlockGuideParams> {
  private Resolver delegate;

  private final Set<String> defaultKeys = new HashSet<>();

  /**
   * Never filled, so getFieldTypes returns only the delegate's types, copied into a new set.
   */
  private final Set<Class> defaultClasses = new HashSet<>();

  public BlockStateInjector() {
    defaultKeys.add("card_click_listener");
    defaultKeys.add("block_data");
  }

  @Override
  public final Resolver<HomeActivity.BlockGuideParams> unwrap() {
    // The delegate is resolved once, on the first unwrap() call; only unwrap() assigns it.
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(HomeActivity.BlockGuideParams.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(HomeActivity.BlockGuideParams host, String name) {
    if ("card_click_listener".equals(name)) {
      return (T) host.view;
    }
    if ("block_data".equals(name)) {
      return (T) host.info;
    }
    return (T) delegate.getByName(host, name);
  }

  @Override
  public final <T> T getByType(HomeActivity.BlockGuideParams host, Class type) {
    return (T) delegate.getByType(host, type);
  }

  @Override
  public final Set<String> getFieldNames(HomeActivity.BlockGuideParams host) {
    Set<String> keys = new HashSet<>(defaultKeys);
    keys.addAll(delegate.getFieldNames(host));
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes(HomeActivity.BlockGuideParams host) {
    Set<Class> types = new HashSet<>(defaultClasses);
    types.addAll(delegate.getFieldTypes(host));
    return types;
  }
}
