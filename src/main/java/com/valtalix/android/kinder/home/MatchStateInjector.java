package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers lookups on MatchParams: "card_click_listener" maps to view and "match_data" to feed;
 * everything else goes to delegate.
 */
public final class MatchStateInjector implements a_2<HomeActivity.MatchParams> {
  private a_2 delegate;

  private final Set<String> defaultKeys = new HashSet<>();

  private final Set<Class> defaultClasses = new HashSet<>();

  public MatchStateInjector() {
    defaultKeys.add("card_click_listener");
    defaultKeys.add("match_data");
  }

  @Override
  public final a_2<HomeActivity.MatchParams> a() {
    // Resolved once, on the first a() call; the other methods rely on it being set.
    if (delegate == null) {
      delegate = b.d(HomeActivity.MatchParams.class);
    }
    return this;
  }

  @Override
  public final <T> T a(HomeActivity.MatchParams host, String name) {
    if ("card_click_listener".equals(name)) {
      return (T) host.view;
    }
    if ("match_data".equals(name)) {
      return (T) host.feed;
    }
    return (T) delegate.a(host, name);
  }

  @Override
  public final <T> T a(HomeActivity.MatchParams host, Class type) {
    return (T) delegate.a(host, type);
  }

  @Override
  public final Set<String> a(HomeActivity.MatchParams host) {
    // Copies defaultKeys so the delegate's names never accumulate in the shared set.
    Set<String> keys = new HashSet<>(defaultKeys);
    keys.addAll(delegate.a(host));
    return keys;
  }

  @Override
  public final Set<Class> b(HomeActivity.MatchParams host) {
    Set<Class> types = new HashSet<>(defaultClasses);
    types.addAll(delegate.b(host));
    return types;
  }
}
