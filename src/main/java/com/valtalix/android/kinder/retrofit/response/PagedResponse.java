/*
 * Contract for one page of results: its items and whether more follow.
 */
package com.valtalix.android.kinder.retrofit.response;

import java.util.List;

/**
 * 翻页类接口
 */
public interface PagedResponse<MODEL> {

    boolean hasMore();

    List<MODEL> getItems();

}
