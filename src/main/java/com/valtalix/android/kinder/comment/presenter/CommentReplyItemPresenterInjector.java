/*
 * Copies binding values onto a CommentReplyItemPresenter. The constructor registers three names
 * plus the CommentItem type, and the getters hand those sets out. bind fetches each value through
 * BinderDelegate and assigns it. It reads the same values as the plain comment item binding plus
 * ROOT_CMT_ID, which CommentOperationHolderInjector supplies as a boxed Long.
 */
package com.valtalix.android.kinder.comment.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.comment.model.CommentItem;

import java.util.HashSet;
import java.util.Set;

/**
 * The binding of com.valtalix.android.kinder.comment.presenter.CommentReplyItemPresenter.
 */
public final class CommentReplyItemPresenterInjector implements BindHandler<CommentReplyItemPresenter> {

  private final Set<String> keys = new HashSet<>();

  private final Set<Class> classes = new HashSet<>();

  public CommentReplyItemPresenterInjector() {
    keys.add("ADAPTER_POSITION");
    classes.add(com.valtalix.android.kinder.comment.model.CommentItem.class);
    keys.add("COMMENT_OPERATION_LISTENER");
    keys.add("ROOT_CMT_ID");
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
  public final void bind(CommentReplyItemPresenter target, Object source) {
    Object value;
    value = BinderDelegate.getByName(source, "ADAPTER_POSITION");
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
    value = BinderDelegate.getByName(source, "ROOT_CMT_ID");
    if (value != null) {
      // The cast requires the source to supply a Long under this name; an Integer or any other
      // type fails with ClassCastException, and a null value leaves the field as it was.
      target.rootCmtId = (Long) value;
    }
  }
}
