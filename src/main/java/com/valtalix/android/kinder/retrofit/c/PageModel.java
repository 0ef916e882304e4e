/*
 * Describes one loaded page: its items and whether more follow.
 */
package com.valtalix.android.kinder.retrofit.c;

import java.util.List;

public interface PageModel<MODEL> {

    boolean hasMore();

    List<MODEL> getItems();

}
