/*
 * Resolves named values for a MomentDetailActivity.AdapterParams: four fixed keys are answered
 * from the params object's own fields, and any other name or type lookup goes to a delegate
 * resolver taken from ResolverRegistry. The delegate is only assigned inside unwrap, so unwrap is
 * expected to run before any lookup or listing. The listing methods return the union of this
 * class's own names and types with the delegate's. The types set is never filled, so getFieldTypes
 * reports only what the delegate returns.
 */
package com.valtalix.android.kinder.moments;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers four keys straight from AdapterParams fields and passes every other key or type to the
 * delegate.
 */
public final class MomentDetailParamInjector implements Resolver<MomentDetailActivity.AdapterParams> {
  private Resolver delegate;

  private final Set<String> keys = new HashSet<>();

  private final Set<Class> types = new HashSet<>();

  public MomentDetailParamInjector() {
    keys.add("MOMENT_TYPE");
    keys.add("MOMENT_OPERATION_LISTENER");
    keys.add("EXTRA");
    keys.add("ADAPTER_POSITION");
  }

  @Override
  public final Resolver<MomentDetailActivity.AdapterParams> unwrap() {
    // The delegate is fetched once and kept; unwrap returns this wrapper, not the delegate.
    if (delegate == null) {
      delegate = ResolverRegistry.getResolverOrDefault(MomentDetailActivity.AdapterParams.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(MomentDetailActivity.AdapterParams param, String key) {
    if ("MOMENT_TYPE".equals(key)) {
      // MOMENT_TYPE is answered with the enabled flag boxed as a Boolean, so the caller's T must
      // accept a Boolean or the cast fails where the value is used.
      return (T) Boolean.valueOf(param.enabled);
    }
    if ("MOMENT_OPERATION_LISTENER".equals(key)) {
      return (T) param.view;
    }
    if ("EXTRA".equals(key)) {
      return (T) param.params;
    }
    if ("ADAPTER_POSITION".equals(key)) {
      // ADAPTER_POSITION is boxed to an Integer; keys match exactly and case-sensitively.
      return (T) Integer.valueOf(param.index);
    }
    return (T) delegate.getByName(param, key);
  }

  @Override
  public final <T> T getByType(MomentDetailActivity.AdapterParams param, Class klass) {
    return (T) delegate.getByType(param, klass);
  }

  @Override
  public final Set<String> getFieldNames(MomentDetailActivity.AdapterParams param) {
    // The fixed key set is copied so that adding the delegate's names never changes it; duplicate
    // names collapse in the set.
    Set<String> allKeys = new HashSet<>(keys);
    allKeys.addAll(delegate.getFieldNames(param));
    return allKeys;
  }

  @Override
  public final Set<Class> getFieldTypes(MomentDetailActivity.AdapterParams param) {
    Set<Class> allTypes = new HashSet<>(types);
    allTypes.addAll(delegate.getFieldTypes(param));
    return allTypes;
  }
}
