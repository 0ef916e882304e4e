/*
 * Exposes a CommentOperationHolder's fields to lookups by name or by type. The two names it
 * handles itself map to the holder's listener and rootCmtId. Every other name, and every type
 * lookup, goes to a fallback resolver fetched from ResolverRegistry. The returned field-name and
 * field-type sets merge this class's own entries with the fallback's.
 */
package com.valtalix.android.kinder.comment.presenter;

import com.smile.binder.resolver.Resolver;
import com.smile.binder.resolver.ResolverRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * The binding of com.valtalix.android.kinder.comment.presenter.CommentOperationHolder.
 */
public final class CommentOperationHolderInjector implements Resolver<CommentOperationHolder> {

  private final Set<String> keys = new HashSet<>();

  private final Set<Class> classes = new HashSet<>();

  private Resolver provider;

  public CommentOperationHolderInjector() {
    keys.add("COMMENT_OPERATION_LISTENER");
    keys.add("ROOT_CMT_ID");
  }

  @Override
  public final Resolver<CommentOperationHolder> unwrap() {
    // provider is filled lazily on the first unwrap, so unwrap must run before getByType, the two
    // set methods, or getByName with an unknown name, since each of those dereferences provider.
    if (this.provider == null) {
      this.provider = ResolverRegistry.getResolverOrDefault(CommentOperationHolder.class);
    }
    return this;
  }

  @Override
  public final <T> T getByName(CommentOperationHolder target, String name) {
    if ("COMMENT_OPERATION_LISTENER".equals(name)) {
      return (T) target.listener;
    }
    if ("ROOT_CMT_ID".equals(name)) {
      // The primitive long is boxed so it can return through the generic T; callers such as a
      // reply binding then unbox it as a Long.
      return (T) Long.valueOf(target.rootCmtId);
    }
    return (T) provider.getByName(target, name);
  }

  @Override
  public final <T> T getByType(CommentOperationHolder target, Class type) {
    return (T) provider.getByType(target, type);
  }

  @Override
  public final Set<String> getFieldNames(CommentOperationHolder target) {
    Set<String> additionalKeys = new HashSet<>(keys);
    additionalKeys.addAll(provider.getFieldNames(target));
    return additionalKeys;
  }

  @Override
  public final Set<Class> getFieldTypes(CommentOperationHolder target) {
    Set<Class> additionalClasses = new HashSet<>(classes);
    additionalClasses.addAll(provider.getFieldTypes(target));
    return additionalClasses;
  }
}
