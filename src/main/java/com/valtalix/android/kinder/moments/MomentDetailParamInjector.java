package com.valtalix.android.kinder.moments;

import com.smile.binder.resolver.a_2;
import com.smile.binder.resolver.b;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers four keys straight from AdapterParams fields and passes every other key or type to the
 * delegate.
 */
public final class MomentDetailParamInjector implements a_2<MomentDetailActivity.AdapterParams> {
  private a_2 delegate;

  private final Set<String> keys = new HashSet<>();

  private final Set<Class> types = new HashSet<>();

  public MomentDetailParamInjector() {
    keys.add("MOMENT_TYPE");
    keys.add("MOMENT_OPERATION_LISTENER");
    keys.add("EXTRA");
    keys.add("ADAPTER_POSITION");
  }

  @Override
  public final a_2<MomentDetailActivity.AdapterParams> a() {
    // The delegate is created here, so this method must run before the others, which use it
    // without a null check.
    if (delegate == null) {
      delegate = b.d(MomentDetailActivity.AdapterParams.class);
    }
    return this;
  }

  @Override
  public final <T> T a(MomentDetailActivity.AdapterParams param, String key) {
    if ("MOMENT_TYPE".equals(key)) {
      // Primitive fields come back boxed.
      return (T) Boolean.valueOf(param.enabled);
    }
    if ("MOMENT_OPERATION_LISTENER".equals(key)) {
      return (T) param.view;
    }
    if ("EXTRA".equals(key)) {
      return (T) param.params;
    }
    if ("ADAPTER_POSITION".equals(key)) {
      return (T) Integer.valueOf(param.index);
    }
    return (T) delegate.a(param, key);
  }

  @Override
  public final <T> T a(MomentDetailActivity.AdapterParams param, Class klass) {
    return (T) delegate.a(param, klass);
  }

  @Override
  public final Set<String> a(MomentDetailActivity.AdapterParams param) {
    // The result is the union of these four keys and the delegate's keys. A duplicate appears
    // once.
    Set<String> allKeys = new HashSet<>(keys);
    allKeys.addAll(delegate.a(param));
    return allKeys;
  }

  @Override
  public final Set<Class> b(MomentDetailActivity.AdapterParams param) {
    // This set starts empty, so the result holds only the delegate's types.
    Set<Class> allTypes = new HashSet<>(types);
    allTypes.addAll(delegate.b(param));
    return allTypes;
  }
}
