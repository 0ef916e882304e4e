package com.valtalix.android.kinder.song;

import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers "SQUARE_ITEM_LISTENER" from ItemListenerHolder.listener and passes every other lookup to
 * the delegate.
 */
public final class SongItemListenerInjector implements com.smile.binder.resolver.a_2<ItemListenerHolder> {
  private final Set<String> names = new HashSet<>();

  private final Set<Class> classes = new HashSet<>();

  private com.smile.binder.resolver.a_2 delegate;

  public SongItemListenerInjector() {
    this.names.add("SQUARE_ITEM_LISTENER");
  }

  @Override
  public final com.smile.binder.resolver.a_2<ItemListenerHolder> a() {
    // The delegate is created on the first call and reused. The other lookups depend on it, so
    // this must run before them.
    if (this.delegate == null) {
      this.delegate = b.d(ItemListenerHolder.class);
    }

    return this;
  }

  @Override
  public final <T> T a(ItemListenerHolder source, String name) {
    // Only this name is answered locally; lookups by type always go to the delegate.
    if ("SQUARE_ITEM_LISTENER".equals(name)) {
      return (T)source.listener;
    }

    return (T)this.delegate.a(source, name);
  }

  @Override
  public final <T> T a(ItemListenerHolder source, Class type) {
    return (T)this.delegate.a(source, type);
  }

  @Override
  public final Set<String> a(ItemListenerHolder source) {
    // A new set is built on each call, so callers can change it without altering names.
    Set<String> fieldNames = new HashSet<>(this.names);

    fieldNames.addAll(this.delegate.a(source));

    return fieldNames;
  }

  @Override
  public final Set<Class> b(ItemListenerHolder source) {
    Set<Class> fieldTypes = new HashSet<>(this.classes);

    fieldTypes.addAll(this.delegate.b(source));

    return fieldTypes;
  }
}
