/*
 * Callback that receives the search text each time it changes.
 */
package com.valtalix.android.kinder.widget.search;

public interface SearchTextListener {

    void onTextChanged(String s);

}
