/*
 * Resolves named values from a HomeActivity.GuideParams host for the binder resolver framework.
 * Only "card_click_listener" is answered locally, from the host's view field. All other names,
 * type lookups and the name and type sets go to a delegate that unwrap() fetches from
 * ResolverRegistry, so unwrap() has to be called first.
 */
package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class CardStateInjector implements Resolver<HomeActivity.GuideParams> {
  private Resolver delegate;

  private final Set<String> defaultKeys = new HashSet<>();

  /**
   * Stays empty, so getFieldTypes merges nothing local and yields only the delegate's types in a
   * fresh set.
   */
  private final Set<Class> defaultClasses = new HashSet<>();

  public CardStateInjector() {
    defaultKeys.add("card_click_listener");
  }

  @Override
  public final Resolver<HomeActivity.GuideParams> unwrap() {
    // Resolved once, on the first unwrap() call; nothing else sets delegate.
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(HomeActivity.GuideParams.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(HomeActivity.GuideParams host, String name) {
    if ("card_click_listener".equals(name)) {
      return (T) host.view;
    }
    // Any other name, and every class lookup, depends on unwrap() having run first.
    return (T) delegate.getByName(host, name);
  }

  @Override
  public final <T> T getByType(HomeActivity.GuideParams host, Class type) {
    return (T) delegate.getByType(host, type);
  }

  @Override
  public final Set<String> getFieldNames(HomeActivity.GuideParams host) {
    Set<String> keys = new HashSet<>(defaultKeys);
    keys.addAll(delegate.getFieldNames(host));
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes(HomeActivity.GuideParams host) {
    Set<Class> types = new HashSet<>(defaultClasses);
    types.addAll(delegate.getFieldTypes(host));
    return types;
  }
}
