/*
 * Resolves values from a SessionHolder for the binder library. The name SESSION_OPERATION_LISTENER
 * returns the holder's listener. Every other name query, and every type query, goes to a default
 * resolver taken from ResolverRegistry.
 */
package com.valtalix.android.kinder.message.ui;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public final class SessionBinder implements Resolver<SessionHolder> {
  private Resolver delegate;

  private final Set<String> fieldNames = new HashSet<>();

  private final Set<Class> fieldTypes = new HashSet<>();

  public SessionBinder() {
    fieldNames.add("SESSION_OPERATION_LISTENER");
  }

  @Override
  public final Resolver<SessionHolder> unwrap() {
    // delegate is assigned only here, so unwrap must be called before any lookup or field-set
    // query.
    if (this.delegate == null) {
      this.delegate = ResolverRegistry.getResolverOrDefault(SessionHolder.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(SessionHolder holder, String tag) {
      if ("SESSION_OPERATION_LISTENER".equals(tag)) {
        return (T) holder.listener;
      }
      return (T) this.delegate.getByName(holder, tag);
  }

  @Override
  public final <T> T getByType(SessionHolder holder, Class clazz) {
    return (T) this.delegate.getByType(holder, clazz);
  }

  @Override
  public final Set<String> getFieldNames(SessionHolder holder) {
    // The own names are merged with the delegate's into a new set, leaving both sources unchanged.
    Set<String> names = new HashSet<>(fieldNames);
    names.addAll(this.delegate.getFieldNames(holder));
    return names;
  }

  @Override
  public final Set<Class> getFieldTypes(SessionHolder holder) {
    // No types are declared here, so the result holds only the delegate's types.
    Set<Class> types = new HashSet<>(fieldTypes);
    types.addAll(this.delegate.getFieldTypes(holder));
    return types;
  }
}
