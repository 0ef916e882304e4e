/*
 * Resolves named values from a FeedSourceUtils.MatchData: match_listener gives the listener,
 * match_data the feedItem, and match_type the matched flag boxed as a Boolean. Any other name, and
 * every type lookup, goes to the resolver ResolverRegistry returns for MatchData. unwrap fetches
 * that resolver lazily, so unwrap must precede any lookup.
 */
package com.valtalix.android.kinder.home;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class MatchBinder implements Resolver<FeedSourceUtils.MatchData> {
  private final Set<String> keys = new HashSet<>();
  private final Set<Class> classes = new HashSet<>();
  private Resolver delegate;

  public MatchBinder() {
    keys.add("match_listener");
    keys.add("match_data");
    keys.add("match_type");
  }

  @Override
  public final Resolver<FeedSourceUtils.MatchData> unwrap() {
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(FeedSourceUtils.MatchData.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(FeedSourceUtils.MatchData origin, String name) {
    if ("match_listener".equals(name)) {
      return (T) origin.listener;
    }
    if ("match_data".equals(name)) {
      return (T) origin.feedItem;
    }
    if ("match_type".equals(name)) {
      // Boxed because the generic return needs an object; a caller expecting Boolean gets TRUE or
      // FALSE.
      return (T) Boolean.valueOf(origin.matched);
    }
    return (T) delegate.getByName(origin, name);
  }

  @Override
  public final <T> T getByType(FeedSourceUtils.MatchData origin, Class type) {
    return (T) delegate.getByType(origin, type);
  }

  @Override
  public final Set<String> getFieldNames(FeedSourceUtils.MatchData origin) {
    Set<String> result = new HashSet<>(keys);
    result.addAll(delegate.getFieldNames(origin));
    return result;
  }

  /**
   * No types are registered here, so the result is just a copy of the delegate's types.
   */
  @Override
  public final Set<Class> getFieldTypes(FeedSourceUtils.MatchData origin) {
    Set<Class> result = new HashSet<>(classes);
    result.addAll(delegate.getFieldTypes(origin));
    return result;
  }
}
