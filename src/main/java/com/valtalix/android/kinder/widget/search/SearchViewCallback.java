/*
 * Callbacks from a search view: hiding it, text edits, submissions with their origin and request
 * id, and focus changes.
 */
package com.valtalix.android.kinder.widget.search;

public interface SearchViewCallback {

    void hideSearch();

    void onSearchTextChanged(String wrod);

    void onSearchSubmitted(String word, boolean fromHistory, String reqId);

    void onFocusChanged(boolean hasFocus);

}
