package com.valtalix.android.kinder.message.bridge;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Resolves MATCH_INDEX and MATCH_OPERATION_LISTENER on an IndexedGifEmoji; other lookups go to the
 * registered resolver.
 */
@SuppressWarnings("all")
public final class MatchParamProvider implements Resolver<IndexedGifEmoji> {
  private Resolver delegate;

  private final Set<String> fieldNames = new HashSet<>();

  private final Set<Class> fieldTypes = new HashSet<>();

  /**
   * Only these two names are answered here; every other name goes to the delegate.
   */
  public MatchParamProvider() {
    fieldNames.add("MATCH_INDEX");
    fieldNames.add("MATCH_OPERATION_LISTENER");
  }

  @Override
  public final Resolver<IndexedGifEmoji> unwrap() {
    // The delegate is looked up once and kept, so unwrap must run before the other methods, which
    // all read it.
    if (this.delegate == null) {
      this.delegate = ResolverRegistry.getResolverOrDefault(IndexedGifEmoji.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(IndexedGifEmoji holder, String tag) {
    if ("MATCH_INDEX".equals(tag)) {
      // The position comes back boxed as an Integer.
      return (T) Integer.valueOf(holder.position);
    }
    if ("MATCH_OPERATION_LISTENER".equals(tag)) {
      return (T) holder.listener;
    }
    return (T) this.delegate.getByName(holder, tag);
  }

  @Override
  public final <T> T getByType(IndexedGifEmoji holder, Class clazz) {
    // Type lookups all go to the delegate, since fieldTypes is never filled here.
    return (T) this.delegate.getByType(holder, clazz);
  }

  @Override
  public final Set<String> getFieldNames(IndexedGifEmoji holder) {
    // A copy is returned, so callers cannot change fieldNames; names the delegate also reports
    // appear only once in the set.
    Set<String> names = new HashSet<>(fieldNames);
    names.addAll(this.delegate.getFieldNames(holder));
    return names;
  }

  @Override
  public final Set<Class> getFieldTypes(IndexedGifEmoji holder) {
    Set<Class> types = new HashSet<>(fieldTypes);
    // fieldTypes stays empty, so the result holds just the delegate's types.
    types.addAll(this.delegate.getFieldTypes(holder));
    return types;
  }
}
