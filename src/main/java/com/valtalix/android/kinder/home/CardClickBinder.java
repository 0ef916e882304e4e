/*
 * Resolves named values from a FeedSourceUtils.CardHolder for the binder library. The name
 * card_click_listener yields the holder's cardView, and every other name, every type lookup and
 * every field listing falls through to the resolver ResolverRegistry returns for CardHolder. That
 * delegate is fetched lazily in unwrap, so unwrap must run before any lookup. The field sets
 * returned are fresh unions of this class's own entries and the delegate's.
 */
package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class CardClickBinder implements Resolver<FeedSourceUtils.CardHolder> {
  private final Set<String> keys = new HashSet<>();
  private final Set<Class> classes = new HashSet<>();
  private Resolver delegate;

  public CardClickBinder() {
    keys.add("card_click_listener");
  }

  @Override
  public final Resolver<FeedSourceUtils.CardHolder> unwrap() {
    // Looked up once; later unwrap calls reuse the cached delegate and return this wrapper, not
    // the delegate.
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(FeedSourceUtils.CardHolder.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(FeedSourceUtils.CardHolder origin, String name) {
    if ("card_click_listener".equals(name)) {
      return (T) origin.cardView;
    }
    return (T) delegate.getByName(origin, name);
  }

  @Override
  public final <T> T getByType(FeedSourceUtils.CardHolder origin, Class type) {
    return (T) delegate.getByType(origin, type);
  }

  @Override
  public final Set<String> getFieldNames(FeedSourceUtils.CardHolder origin) {
    Set<String> result = new HashSet<>(keys);
    result.addAll(delegate.getFieldNames(origin));
    return result;
  }

  @Override
  public final Set<Class> getFieldTypes(FeedSourceUtils.CardHolder origin) {
    Set<Class> result = new HashSet<>(classes);
    result.addAll(delegate.getFieldTypes(origin));
    return result;
  }
}
