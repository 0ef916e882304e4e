/*
 * Exposes the two fields of BlockCardData under string keys and hands every other lookup to the
 * resolver that ResolverRegistry returns for BlockCardData. That delegate is filled only by
 * unwrap, so unwrap must run before getByType, getFieldNames, getFieldTypes or a getByName with
 * any other key.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Resolves the fields of {@link BlockCardData} by key, falling back to the default resolver.
 */
public final class NamedFieldResolver implements Resolver<BlockCardData> {
  private final Set<String> names;

  /**
   * Never filled, so getFieldTypes reports only the delegate's types.
   */
  private final Set<Class> classes;

  private Resolver delegate;

  public NamedFieldResolver() {
    names = new HashSet<>();
    classes = new HashSet<>();
    names.add("card_click_listener");
    names.add("block_data");
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Resolver<BlockCardData> unwrap() {
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(BlockCardData.class);
    }
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final <T> T getByName(BlockCardData model, String name) {
    // Keys match exactly and are case-sensitive: "block_data" returns blockData, while
    // "Block_Data" goes to the delegate.
    return "card_click_listener".equals(name) ? (T) model.cardClickListener : "block_data".equals(name) ? (T) model.blockData : (T) delegate.getByName(model, name);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final <T> T getByType(BlockCardData model, Class clazz) {
    return (T) delegate.getByType(model, clazz);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Set<String> getFieldNames(BlockCardData model) {
    // A fresh set is built on each call, so callers cannot change names; a key the delegate also
    // reports appears once.
    Set<String> copy = new HashSet<>(names);
    copy.addAll(delegate.getFieldNames(model));
    return copy;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Set<Class> getFieldTypes(BlockCardData model) {
    Set<Class> copy = new HashSet<>(classes);
    copy.addAll(delegate.getFieldTypes(model));
    return copy;
  }
}
