package com.valtalix.android.kinder.home.presenter;

import com.smile.binder.core.a_2;
import com.smile.binder.core.e;
import com.valtalix.android.kinder.home.callback.PageActionListener;
import com.valtalix.android.kinder.model.FeedItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Uses three string keys. "match_type" carries a Boolean that is stored as mineSuperLike.
 */
public final class MatchPresenterInjector implements a_2<MatchPresenter> {
  private final Set<String> stringKeys = new HashSet<>();
  private final Set<Class> classKeys = new HashSet<>();

  public MatchPresenterInjector() {
    stringKeys.add("match_data");
    stringKeys.add("match_listener");
    stringKeys.add("match_type");
  }

  @Override
  public final Set<String> a() {
    return stringKeys;
  }

  @Override
  public final Set<Class> b() {
    return classKeys;
  }

  @Override
  public final void a(MatchPresenter ref, Object params) {
    Object o;
    o = e.a(params, "match_data");
    if (o != null) {
      ref.feedItem = (FeedItem) o;
    }
    o = e.a(params, "match_listener");
    if (o != null) {
      ref.callback = (PageActionListener) o;
    }
    o = e.a(params, "match_type");
    if (o != null) {
      // This unboxes the value, so it must be a Boolean or the cast throws.
      ref.mineSuperLike = (Boolean) o;
    }
  }
}
