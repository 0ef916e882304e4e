/*
 * Supplies the current search word to whoever holds this implementation.
 */
package com.valtalix.android.kinder.widget.search;

public interface SearchWordProvider
{
	String getSearchWord();
}
