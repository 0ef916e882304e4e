/*
 * Lets a name-based resolver read EmojiPagerAdapter.PageArgs. "container_view" maps to container,
 * "my_emoji_data" to packages (the single page's List of EmojiItem), and "item_click" to listener.
 * Any other name, every type lookup, and the name and type sets also consult a delegate that
 * ResolverRegistry supplies for PageArgs. These three names match the ones
 * EmojiPagePresenterInjector reads to fill an EmojiPagePresenter.
 */
package com.valtalix.android.kinder.business.im.widget.adapter;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class EmojiPageInjector implements Resolver<EmojiPagerAdapter.PageArgs> {

  private final Set<String> keys = new HashSet<>();
  /**
   * Empty, so type lookups and the type set rely entirely on the delegate.
   */
  private final Set<Class> types = new HashSet<>();

  private Resolver delegate;

  public EmojiPageInjector() {
    keys.add("container_view");
    keys.add("my_emoji_data");
    keys.add("item_click");
  }

  @Override
  public final Resolver<EmojiPagerAdapter.PageArgs> unwrap() {
    // The delegate is built once. The lookups below need it, so unwrap() must be called first.
    if (delegate == null) {
      this.delegate = ResolverRegistry.getResolverOrDefault(EmojiPagerAdapter.PageArgs.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(EmojiPagerAdapter.PageArgs container, String name) {
    if ("container_view".equals(name)) {
      return (T) container.container;
    } else if ("my_emoji_data".equals(name)) {
      // The value is the emoji list for one page, taken from PageArgs.packages.
      return (T) container.packages;
    } else if ("item_click".equals(name)) {
      return (T) container.listener;
    } else {
      // Names other than the three keys fall through to the delegate.
      return (T) delegate.getByName(container, name);
    }
  }

  @Override
  public final <T> T getByType(EmojiPagerAdapter.PageArgs container, Class type) {
    return (T) this.delegate.getByType(container, type);
  }

  @Override
  public final Set<String> getFieldNames(EmojiPagerAdapter.PageArgs container) {
    // Copies the key set before merging, so repeated calls never grow the keys field. Overlapping
    // names collapse to one.
    Set<String> keys = new HashSet<>(this.keys);
    keys.addAll(delegate.getFieldNames(container));
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes(EmojiPagerAdapter.PageArgs container) {
    // Merges into a fresh set. With types empty, the result is exactly the delegate's types.
    Set<Class> types = new HashSet<>(this.types);
    types.addAll(delegate.getFieldTypes(container));
    return types;
  }
}
