/*
 * Callbacks for a tapped history entry and for clearing all history.
 */
package com.valtalix.android.kinder.widget.search;

public interface SearchHistoryListener {

    void onHistoryItemClick(SearchHistoryData data);

    void onHistoryCleared();
}
