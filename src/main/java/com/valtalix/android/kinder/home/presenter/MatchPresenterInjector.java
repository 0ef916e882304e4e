/*
 * Fills a MatchPresenter from a binder parameter object with the feed item, the page action
 * callback and a Boolean flag, each read by name.
 */
package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.home.callback.PageActionListener;
import com.valtalix.android.kinder.model.FeedItem;

import java.util.HashSet;
import java.util.Set;

public final class MatchPresenterInjector implements BindHandler<MatchPresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public MatchPresenterInjector() {
    stringKeys.add("match_data");
    stringKeys.add("match_listener");
    // The "match_type" key carries a Boolean that ends up in mineSuperLike, not a type code.
    stringKeys.add("match_type");
  }

  @Override
  public final Set<String> getFieldNames() {
    return stringKeys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return classKeys;
  }

  @Override
  public final void bind(MatchPresenter ref, Object params) {
    Object o;
    o = BinderDelegate.getByName(params, "match_data");
    if (o != null) {
      ref.feedItem = (FeedItem) o;
    }
    o = BinderDelegate.getByName(params, "match_listener");
    if (o != null) {
      ref.callback = (PageActionListener) o;
    }
    o = BinderDelegate.getByName(params, "match_type");
    // Each assignment happens only for a non-null value, so absent keys keep the presenter's
    // earlier values. A non-Boolean value throws ClassCastException.
    if (o != null) {
      ref.mineSuperLike = (Boolean) o;
    }
  }
}
