/*
 * A Resolver for ItemListenerHolder. It answers the name SQUARE_ITEM_LISTENER with the holder's
 * listener and passes every other name, and every type lookup, to a delegate resolver taken from
 * ResolverRegistry. unwrap must be called before any lookup, because unwrap is what sets delegate.
 * getFieldNames and getFieldTypes merge this resolver's own entries with the delegate's.
 */
package com.valtalix.android.kinder.song;

import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

public final class SongItemListenerInjector implements com.smile.binder.resolver.Resolver<ItemListenerHolder> {
  private final Set<String> names = new HashSet<>();

  /**
   * Nothing is ever added to this set, so getFieldTypes returns only the delegate's types.
   */
  private final Set<Class> classes = new HashSet<>();

  private com.smile.binder.resolver.Resolver delegate;

  public SongItemListenerInjector() {
    this.names.add("SQUARE_ITEM_LISTENER");
  }

  @Override
  public final com.smile.binder.resolver.Resolver<ItemListenerHolder> unwrap() {
    if (this.delegate == null) {
      // The delegate is fetched only on the first call. unwrap returns this resolver, not the
      // delegate.
      this.delegate = ResolverRegistry.getResolverOrDefault(ItemListenerHolder.class);
    }

    return this;
  }

  @Override
  public final <T> T getByName(ItemListenerHolder source, String name) {
    if ("SQUARE_ITEM_LISTENER".equals(name)) {
      return (T)source.listener;
    }

    return (T)this.delegate.getByName(source, name);
  }

  @Override
  public final <T> T getByType(ItemListenerHolder source, Class type) {
    return (T)this.delegate.getByType(source, type);
  }

  @Override
  public final Set<String> getFieldNames(ItemListenerHolder source) {
    Set<String> fieldNames = new HashSet<>(this.names);

    fieldNames.addAll(this.delegate.getFieldNames(source));

    return fieldNames;
  }

  @Override
  public final Set<Class> getFieldTypes(ItemListenerHolder source) {
    Set<Class> fieldTypes = new HashSet<>(this.classes);

    fieldTypes.addAll(this.delegate.getFieldTypes(source));

    return fieldTypes;
  }
}
