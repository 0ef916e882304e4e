package com.valtalix.android.kinder.business.im.widget.adapter;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves PageArgs under "container_view", "my_emoji_data" and "item_click", the same names
 * EmojiPagePresenterInjector reads. Anything else goes to delegate.
 */
public final class EmojiPageInjector implements a_2<EmojiPagerAdapter.PageArgs> {

  private final Set<String> keys = new HashSet<>();
  private final Set<Class> types = new HashSet<>();

  private a_2 delegate;

  public EmojiPageInjector() {
    keys.add("container_view");
    keys.add("my_emoji_data");
    keys.add("item_click");
  }

  @Override
  public final a_2<EmojiPagerAdapter.PageArgs> a() {
    // The delegate is built once. The lookups below need it, so a() must be called first.
    if (delegate == null) {
      this.delegate = b.d(EmojiPagerAdapter.PageArgs.class);
    }
    return this;
  }

  @Override
  public final <T> T a(EmojiPagerAdapter.PageArgs container, String name) {
    if ("container_view".equals(name)) {
      return (T) container.container;
    } else if ("my_emoji_data".equals(name)) {
      // This yields the page's EmojiItem list, not EmotionPackage objects.
      return (T) container.packages;
    } else if ("item_click".equals(name)) {
      return (T) container.listener;
    } else {
      return (T) delegate.a(container, name);
    }
  }

  @Override
  public final <T> T a(EmojiPagerAdapter.PageArgs container, Class type) {
    return (T) this.delegate.a(container, type);
  }

  @Override
  public final Set<String> a(EmojiPagerAdapter.PageArgs container) {
    // Returns a new union and leaves the instance set unchanged.
    Set<String> keys = new HashSet<>(this.keys);
    keys.addAll(delegate.a(container));
    return keys;
  }

  @Override
  public final Set<Class> b(EmojiPagerAdapter.PageArgs container) {
    Set<Class> types = new HashSet<>(this.types);
    types.addAll(delegate.b(container));
    return types;
  }
}
