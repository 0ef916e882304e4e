package com.valtalix.android.kinder.business.im.widget.adapter;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves the ItemArgs fields under "emoji_data" and "item_click_listener", the names
 * EmojiPresenterInjector reads. Other names and all type lookups go to delegate.
 */
public final class EmojiAdapterInjector implements a_2<EmojiAdapter.ItemArgs> {

  private final Set<String> keys = new HashSet<>();
  private final Set<Class> types = new HashSet<>();

  private a_2 delegate;

  public EmojiAdapterInjector() {
    keys.add("emoji_data");
    keys.add("item_click_listener");
  }

  @Override
  public final a_2<EmojiAdapter.ItemArgs> a() {
    // The delegate is created once, lazily. The lookups dereference it, so a() must run before
    // them.
    if (delegate == null) {
      this.delegate = b.d(EmojiAdapter.ItemArgs.class);
    }
    return this;
  }

  @Override
  public final <T> T a(EmojiAdapter.ItemArgs container, String name) {
    if ("emoji_data".equals(name)) {
      return (T) container.item;
    } else if ("item_click_listener".equals(name)) {
      return (T) container.listener;
    } else {
      return (T) delegate.a(container, name);
    }
  }

  @Override
  public final <T> T a(EmojiAdapter.ItemArgs container, Class type) {
    return (T) this.delegate.a(container, type);
  }

  @Override
  public final Set<String> a(EmojiAdapter.ItemArgs container) {
    // Works on a copy, so the instance set never gains the delegate's keys.
    Set<String> keys = new HashSet<>(this.keys);
    keys.addAll(delegate.a(container));
    return keys;
  }

  @Override
  public final Set<Class> b(EmojiAdapter.ItemArgs container) {
    Set<Class> types = new HashSet<>(this.types);
    types.addAll(delegate.b(container));
    return types;
  }
}
