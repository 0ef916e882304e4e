/*
 * Lets a name-based resolver read EmojiAdapter.ItemArgs. The names "emoji_data" and
 * "item_click_listener" map straight to the holder's item and listener fields. Any other name,
 * every type lookup, and the name and type sets also consult a delegate resolver that
 * ResolverRegistry supplies for ItemArgs. These two names are the ones EmojiPresenterInjector asks
 * for when filling an EmojiPresenter.
 */
package com.valtalix.android.kinder.business.im.widget.adapter;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class EmojiAdapterInjector implements Resolver<EmojiAdapter.ItemArgs> {

  private final Set<String> keys = new HashSet<>();
  /**
   * Stays empty, so the type set and type lookups come wholly from the delegate.
   */
  private final Set<Class> types = new HashSet<>();

  private Resolver delegate;

  public EmojiAdapterInjector() {
    keys.add("emoji_data");
    keys.add("item_click_listener");
  }

  @Override
  public final Resolver<EmojiAdapter.ItemArgs> unwrap() {
    // The delegate is created once, lazily. The lookups dereference it, so unwrap() must run before
    // them.
    if (delegate == null) {
      this.delegate = ResolverRegistry.getResolverOrDefault(EmojiAdapter.ItemArgs.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(EmojiAdapter.ItemArgs container, String name) {
    if ("emoji_data".equals(name)) {
      return (T) container.item;
    } else if ("item_click_listener".equals(name)) {
      return (T) container.listener;
    } else {
      // Unknown names fall through to the delegate, so a typo in a key gives whatever the delegate
      // returns for it.
      return (T) delegate.getByName(container, name);
    }
  }

  @Override
  public final <T> T getByType(EmojiAdapter.ItemArgs container, Class type) {
    return (T) this.delegate.getByType(container, type);
  }

  @Override
  public final Set<String> getFieldNames(EmojiAdapter.ItemArgs container) {
    // Builds a new set so that the delegate's names never land in the shared keys field. Names
    // found in both places appear once.
    Set<String> keys = new HashSet<>(this.keys);
    keys.addAll(delegate.getFieldNames(container));
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes(EmojiAdapter.ItemArgs container) {
    // Same copy-then-merge as getFieldNames. With types empty, the result holds only the
    // delegate's types.
    Set<Class> types = new HashSet<>(this.types);
    types.addAll(delegate.getFieldTypes(container));
    return types;
  }
}
