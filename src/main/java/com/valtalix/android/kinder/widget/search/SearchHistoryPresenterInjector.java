/*
 * Gives SearchHistoryAdapter.SearchHistoryPresenter its SearchHistoryData. The injector declares
 * that one type and no named values, and inject copies the matching object from the root context
 * into the presenter's data field.
 */
package com.valtalix.android.kinder.widget.search;

import com.smile.presenter.inject.core.Injections;
import com.smile.presenter.inject.core.Injector;

import java.util.HashSet;
import java.util.Set;

public final class SearchHistoryPresenterInjector
        implements Injector<SearchHistoryAdapter.SearchHistoryPresenter> {

  private final Set<String> tags = new HashSet<>();
  private final Set<Class> classes = new HashSet<>();

  public SearchHistoryPresenterInjector() {
    classes.add(SearchHistoryData.class);
  }

  @Override
  public final Set<String> allNames() {
      return tags;
  }

  @Override
  public final Set<Class> allTypes() {
      return classes;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void inject(
          SearchHistoryAdapter.SearchHistoryPresenter presenter,
          Object root) {
    SearchHistoryData dataData = (SearchHistoryData) Injections.fetch(root, SearchHistoryData.class);
    // When the root holds no SearchHistoryData, the presenter keeps whatever data it already had.
    if (dataData != null) {
      presenter.data = dataData;
    }
  }
}
