/*
 * Injects values into a MatchAdapter.MatchItemPresenter for the binder library. It declares the
 * two names and the one type it reads. bind copies each value found into the presenter's position,
 * feed item and click listener fields.
 */
package com.valtalix.android.kinder.message.ui;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.message.bridge.MatchCallback;
import com.valtalix.android.kinder.model.FeedItem;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("all")
public final class MatchPresenterBinder implements BindHandler<MatchAdapter.MatchItemPresenter> {
  private final Set<String> fieldNames = new HashSet<>();

  private final Set<Class> fieldTypes = new HashSet<>();

  public MatchPresenterBinder() {
    fieldNames.add("MATCH_INDEX");
    fieldTypes.add(FeedItem.class);
    fieldNames.add("MATCH_OPERATION_LISTENER");
  }

  @Override
  public final Set<String> getFieldNames() {
    return fieldNames;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return fieldTypes;
  }

  @Override
  public final void bind(MatchAdapter.MatchItemPresenter host, Object inject) {
    // A lookup that returns null leaves that field unchanged. The MATCH_INDEX value must be an
    // Integer, or the cast fails.
    Object temp;
    temp = BinderDelegate.getByName(inject, "MATCH_INDEX");
    if (temp != null) {
      host.position = (Integer) temp;
    }
    temp = BinderDelegate.getByType(inject, FeedItem.class);
    if (temp != null) {
      host.feedItem = (FeedItem) temp;
    }
    temp = BinderDelegate.getByName(inject, "MATCH_OPERATION_LISTENER");
    if (temp != null) {
      host.clickListener = (MatchCallback) temp;
    }
  }
}
