package com.valtalix.android.kinder.retrofit.b;

import com.valtalix.android.kinder.retrofit.c.PageModel;
import com.velbeno.page.list.PageList;
import com.velbeno.page.list.PageListProvider;
import com.velbeno.retrofit.RetrofitPageList;

import java.util.List;

public abstract class BasePageList<PAGE extends PageModel<MODEL>, MODEL> extends RetrofitPageList<PAGE, MODEL> implements PageListProvider<MODEL> {

    @Override
    protected boolean hasMoreFrom(PAGE page) {
        return page.hasMore();
    }

    @Override
    protected void onLoadItemFromResponse(PAGE page, List<MODEL> oldItems) {
        // The first page replaces the list instead of extending it, so a refresh drops earlier
        // items.
        if (isFirstPage()) {
            oldItems.clear();
        }
        List<MODEL> pageItems = page.getItems();
        // A page with null items adds nothing but still counts as loaded.
        if (pageItems != null) {
            if (shouldAppendAll()) {
                oldItems.addAll(pageItems);
            } else {
                // skip items that are already in the list
                for (MODEL feedItem : pageItems) {
                    // contains uses equals and scans the whole list, so cost grows with list size;
                    // repeats within one page are dropped too.
                    if (!oldItems.contains(feedItem)) {
                        oldItems.add(feedItem);
                    }
                }
            }
        }
    }

    /**
     * Subclasses return false to keep only items not already present.
     */
    protected boolean shouldAppendAll() {
        return true;
    }

    @Override
    public PageList<?, MODEL> getPageList() {
        return this;
    }
}
