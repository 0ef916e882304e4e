/*
 * A base for paged lists whose pages are PagedResponse objects. The has-more flag comes from each
 * page, and the first load replaces the collected items. Later pages are appended either as they
 * are or with items already present skipped, depending on subscribeSource.
 */
package com.valtalix.android.kinder.retrofit.pagelist;

import com.allarex.pagelist.PageList;
import com.allarex.pagelist.PageListOwner;
import com.allarex.retrofit.AbstractPageList;
import com.valtalix.android.kinder.retrofit.response.PagedResponse;

import java.util.List;

public abstract class BasePageList<PAGE extends PagedResponse<MODEL>, MODEL> extends AbstractPageList<PAGE, MODEL>
        implements PageListOwner<MODEL> {

    @Override
    protected boolean checkHasMore(PAGE page) {
        return page.hasMore();
    }

    @Override
    protected void appendPage(PAGE page, List<MODEL> items) {
        // A first load replaces the old items instead of adding to them.
        if (isFirstLoad()) {
            items.clear();
        }

        List<MODEL> data = page.getItems();
        if (data != null) {
            // The duplicate check uses the model's equals and scans the whole list for each new
            // item.
            if (subscribeSource()) {
                items.addAll(data);
            } else {
                for (MODEL model : data) {
                    if (!items.contains(model)) {
                        items.add(model);
                    }
                }
            }

        }
    }

    /**
     * Subclasses override this to return false so that items already in the list are skipped.
     */
    protected boolean subscribeSource() {
        return true;
    }

    @Override
    public PageList<?, MODEL> getPageList() {
        return this;
    }
}
