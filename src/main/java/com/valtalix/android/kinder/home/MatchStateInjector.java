/*
 * Resolves named values from a HomeActivity.MatchParams host for the binder resolver framework.
 * "card_click_listener" returns the host's view and "match_data" its feed. Every other name, type
 * lookup and the full name and type sets come from a delegate that only unwrap() assigns. unwrap()
 * must therefore run before those calls.
 */
package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class MatchStateInjector implements Resolver<HomeActivity.MatchParams> {
  private Resolver delegate;

  private final Set<String> defaultKeys = new HashSet<>();

  private final Set<Class> defaultClasses = new HashSet<>();

  public MatchStateInjector() {
    defaultKeys.add("card_click_listener");
    defaultKeys.add("match_data");
  }

  @Override
  public final Resolver<HomeActivity.MatchParams> unwrap() {
    // Resolved once, on the first unwrap() call; the other methods rely on it being set.
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(HomeActivity.MatchParams.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(HomeActivity.MatchParams host, String name) {
    if ("card_click_listener".equals(name)) {
      return (T) host.view;
    }
    if ("match_data".equals(name)) {
      return (T) host.feed;
    }
    // Names other than the two above fall through to the delegate. The cast to T is unchecked, so
    // a type mismatch shows up as a ClassCastException where the caller uses the value.
    return (T) delegate.getByName(host, name);
  }

  @Override
  public final <T> T getByType(HomeActivity.MatchParams host, Class type) {
    return (T) delegate.getByType(host, type);
  }

  @Override
  public final Set<String> getFieldNames(HomeActivity.MatchParams host) {
    Set<String> keys = new HashSet<>(defaultKeys);
    keys.addAll(delegate.getFieldNames(host));
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes(HomeActivity.MatchParams host) {
    Set<Class> types = new HashSet<>(defaultClasses);
    types.addAll(delegate.getFieldTypes(host));
    return types;
  }
}
