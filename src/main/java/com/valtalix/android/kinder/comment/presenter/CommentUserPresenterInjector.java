/*
 * Binds a CommentUserPresenter by type alone. The only registration is the CommentItem class, and
 * the name set stays empty. bind assigns the matching value when the source has one.
 */
package com.valtalix.android.kinder.comment.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.comment.model.CommentItem;

import java.util.HashSet;
import java.util.Set;

/**
 * The binding of com.valtalix.android.kinder.comment.presenter.CommentUserPresenter.
 */
public final class CommentUserPresenterInjector implements BindHandler<CommentUserPresenter> {

  private final Set<String> keys = new HashSet<>();

  private final Set<Class> classes = new HashSet<>();

  public CommentUserPresenterInjector() {
    classes.add(com.valtalix.android.kinder.comment.model.CommentItem.class);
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
  public final void bind(CommentUserPresenter target, Object source) {
    Object value;
    value = BinderDelegate.getByType(source, CommentItem.class);
    // When the source holds no CommentItem, the presenter keeps its previous item rather than
    // being reset to null.
    if (value != null) {
      target.commentItem = (CommentItem) value;
    }
  }
}
