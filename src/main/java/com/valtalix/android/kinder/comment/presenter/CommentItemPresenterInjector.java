/*
 * Copies values from a binding source onto a CommentItemPresenter. The constructor registers the
 * names and the type this binding reads, and the two getters hand those sets out. bind then looks
 * up each one through BinderDelegate and assigns it to the presenter field that matches.
 */
package com.valtalix.android.kinder.comment.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.comment.model.CommentItem;

import java.util.HashSet;
import java.util.Set;

/**
 * The binding of com.valtalix.android.kinder.comment.presenter.CommentItemPresenter.
 */
public final class CommentItemPresenterInjector implements BindHandler<CommentItemPresenter> {

  private final Set<String> keys = new HashSet<>();

  private final Set<Class> classes = new HashSet<>();

  public CommentItemPresenterInjector() {
    keys.add("ADAPTER_POSITION");
    classes.add(com.valtalix.android.kinder.comment.model.CommentItem.class);
    keys.add("COMMENT_OPERATION_LISTENER");
  }

  @Override
  public final Set<String> getFieldNames() {
    return keys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return classes;
  }

  @Override
  public final void bind(CommentItemPresenter target, Object source) {
    Object value;
    value = BinderDelegate.getByName(source, "ADAPTER_POSITION");
    // A null lookup leaves the field untouched, so a source that lacks a key keeps whatever the
    // presenter already held instead of clearing it.
    if (value != null) {
      target.position = (Integer) value;
    }
    value = BinderDelegate.getByType(source, CommentItem.class);
    if (value != null) {
      target.commentItem = (CommentItem) value;
    }
    value = BinderDelegate.getByName(source, "COMMENT_OPERATION_LISTENER");
    if (value != null) {
      target.listener = (CommentOperationListener) value;
    }
  }
}
