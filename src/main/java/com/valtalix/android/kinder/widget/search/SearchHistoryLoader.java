/*
 * Loads search history for one key off the main thread and turns it into a page for the list. The
 * stored list is fetched from SearchHistoryManager on the background scheduler. It is then marked
 * into header groups, wrapped in a SearchHistoryResponse and delivered on the main scheduler.
 */
package com.valtalix.android.kinder.widget.search;

import io.reactivex.Observable;

import com.valtalix.android.kinder.retrofit.b.BasePageList;
import com.velbeno.retrofit.utils.RxSchedulers;
import com.velbeno.utility.CollectionUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class SearchHistoryLoader extends BasePageList<SearchHistoryResponse, SearchHistoryData>  {

    private String searchWord;

    public SearchHistoryLoader(String searchWord) {
        this.searchWord = searchWord;
    }

    @Override
    protected Observable<SearchHistoryResponse> createObservable() {
        return q.fromCallable(new Callable() {
            @Override
            public Object call() {
                return loadResponse();
            }

            public SearchHistoryResponse loadResponse() {
                // The search word given to the constructor serves as the history key, and the list
                // comes back ranked with frequent, recent words first.
                List<SearchHistoryData> result = SearchHistoryManager.getInstance().getHistory(searchWord);
                markHeaders(result);
                return new SearchHistoryResponse(result);
            }
        }).subscribeOn(RxSchedulers.background)
                .observeOn(RxSchedulers.main);
    }

    // Up to five leading frequent, recent words get header 1; the others get header 2, at most ten of them.
    private void markHeaders(List<SearchHistoryData> resultList) {
        int i = 0;
        long current = System.currentTimeMillis();
        for (; i < 5; ++i) {
            if (i >= resultList.size()) {
                break;
            }
            SearchHistoryData data = resultList.get(i);
            if (data.mSearchCount >= SearchHistoryManager.searchCountThreshold
                    && (current - data.mSearchTime) < SearchHistoryManager.searchExpireMillis) {
                data.mHeaderId = 1;
            } else {
                break;
            }
        }

        // Every scanned item was frequent and recent, so headers are switched off for all items.
        // This includes the empty list, where i stays 0. For example, three items all marked 1 end
        // up as -1.
        if (i == resultList.size()) {
            for (SearchHistoryData data : resultList) {
                data.mHeaderId = -1;
            }
        } else if (!CollectionUtils.isEmpty(resultList)) {
            // A marked first item means group 1 exists. Items after it that are still -1 become
            // group 2, and once ten have been labelled every later item is removed. For example, 3
            // marked items followed by 15 others become 3 + 10.
            if (resultList.get(0).mHeaderId != -1) {
                int count = 0;
                Iterator<SearchHistoryData> iterator = resultList.iterator();
                while (iterator.hasNext()) {
                    SearchHistoryData item = iterator.next();
                    if (count >= 10) {
                        iterator.remove();
                        continue;
                    }
                    if (item.mHeaderId == -1) {
                        item.mHeaderId = 2;
                        ++count;
                    }
                }
            } else {
                // With no group 1, the list is simply cut to its first ten items.
                if (resultList.size() > 10) {
                    resultList.subList(10, resultList.size()).clear();
                }
            }
        }
    }
}
