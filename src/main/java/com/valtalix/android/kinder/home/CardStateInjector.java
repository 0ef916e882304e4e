package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers lookups on GuideParams; only "card_click_listener" is handled locally.
 */
public final class CardStateInjector implements a_2<HomeActivity.GuideParams> {
  private a_2 delegate;

  private final Set<String> defaultKeys = new HashSet<>();

  private final Set<Class> defaultClasses = new HashSet<>();

  public CardStateInjector() {
    defaultKeys.add("card_click_listener");
  }

  @Override
  public final a_2<HomeActivity.GuideParams> a() {
    // Resolved once, on the first a() call; nothing else sets delegate.
    if (delegate == null) {
      delegate = b.d(HomeActivity.GuideParams.class);
    }
    return this;
  }

  @Override
  public final <T> T a(HomeActivity.GuideParams host, String name) {
    if ("card_click_listener".equals(name)) {
      return (T) host.view;
    }
    // Any other name, and every class lookup, depends on a() having run first.
    return (T) delegate.a(host, name);
  }

  @Override
  public final <T> T a(HomeActivity.GuideParams host, Class type) {
    return (T) delegate.a(host, type);
  }

  @Override
  public final Set<String> a(HomeActivity.GuideParams host) {
    // Fresh copy each call, so defaultKeys stays fixed at its one entry.
    Set<String> keys = new HashSet<>(defaultKeys);
    keys.addAll(delegate.a(host));
    return keys;
  }

  @Override
  public final Set<Class> b(HomeActivity.GuideParams host) {
    Set<Class> types = new HashSet<>(defaultClasses);
    types.addAll(delegate.b(host));
    return types;
  }
}
