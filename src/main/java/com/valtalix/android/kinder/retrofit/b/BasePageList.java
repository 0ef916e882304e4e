/*
 * Builds a page list over pages that carry an item list and a has-more flag, and acts as its own
 * PageListOwner. The has-more flag comes straight from the page. appendPage clears the accumulated
 * items on the first load, then adds the page's items, and skips a page whose item list is null.
 */
package com.valtalix.android.kinder.retrofit.b;

import com.valtalix.android.kinder.retrofit.c.PageModel;
import com.allarex.pagelist.PageList;
import com.allarex.pagelist.PageListOwner;
import com.allarex.retrofit.AbstractPageList;

import java.util.List;

public abstract class BasePageList<PAGE extends PageModel<MODEL>, MODEL> extends AbstractPageList<PAGE, MODEL> implements PageListOwner<MODEL> {

    @Override
    protected boolean checkHasMore(PAGE page) {
        return page.hasMore();
    }

    @Override
    protected void appendPage(PAGE page, List<MODEL> oldItems) {
        if (isFirstLoad()) {
            oldItems.clear();
        }
        List<MODEL> pageItems = page.getItems();
        if (pageItems != null) {
            if (shouldAppendAll()) {
                oldItems.addAll(pageItems);
            } else {
                // skip items that are already in the list
                for (MODEL feedItem : pageItems) {
                    // contains relies on MODEL's equals and scans the whole list for each item.
                    // Duplicates within one page are also dropped, because earlier copies were
                    // just added.
                    if (!oldItems.contains(feedItem)) {
                        oldItems.add(feedItem);
                    }
                }
            }
        }
    }

    protected boolean shouldAppendAll() {
        return true;
    }

    @Override
    public PageList<?, MODEL> getPageList() {
        return this;
    }
}
