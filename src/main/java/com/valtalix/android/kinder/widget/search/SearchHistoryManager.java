/*
 * Keeps search history per key as a JSON list in a preferences file, through one shared instance.
 * getHistory reads, parses and ranks a list. addSearchWord queues insertHistory on the Async
 * executor, which merges one word and writes the list back. clearHistory overwrites the stored
 * value. getHistory, insertHistory and clearHistory synchronize on the instance, so their reads
 * and writes do not interleave.
 */
package com.valtalix.android.kinder.widget.search;

import android.text.TextUtils;

import com.kwai.async.Async;
import com.valtalix.android.kinder.DefaultPreferences;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.velbeno.utility.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchHistoryManager {

    private static final SearchHistoryManager instance = new SearchHistoryManager();

    private static PreferenceHelper prefs;

    /**
     * Age limit and minimum count for a word to rank as hot. getHistory reloads them whenever
     * stored JSON exists, and the comparator, insertHistory and SearchHistoryLoader read them.
     */
    public static long searchExpireMillis;
    public static int searchCountThreshold;

    private SearchHistoryManager() {

    }

    public static SearchHistoryManager getInstance() {
        return instance;
    }

    public synchronized List<SearchHistoryData> getHistory(String bizId) {
        initPrefs();
        final String json = prefs.getString(bizId, null);
        List<SearchHistoryData> historyDataList;
        if (TextUtils.isEmpty(json)) {
            historyDataList = new ArrayList<>();
        } else {
            searchCountThreshold = DefaultPreferences.getTimes();
            searchExpireMillis = DefaultPreferences.getIntervalInMs();
            try {
                historyDataList = GsonHolder.modelGson.fromJson(
                        json,
                        new com.google.gson.reflect.TypeToken<ArrayList<SearchHistoryData>>() {
                        }.getType());
                Collections.sort(historyDataList, new HistoryComparator());
            } catch (Exception e) {
                historyDataList = new ArrayList<>();
            }
        }
        return historyDataList;
    }

    private synchronized void insertHistory(String bizId, String historyWord) {
        if (TextUtils.isEmpty(historyWord)) {
            return;
        }
        long current = System.currentTimeMillis();
        SearchHistoryData current_history = new SearchHistoryData();
        current_history.mSearchTime = current;
        current_history.mSearchWord = historyWord;
        // This nested synchronized call re-enters the monitor already held, so it does not block.
        // It also creates prefs for the write below.
        List<SearchHistoryData> historyDataList = getHistory(bizId);
        boolean exist = false;
        for (SearchHistoryData data : historyDataList) {
            if (historyWord.equals(data.mSearchWord)) {
                // A repeat inside the age limit bumps its count and time. An expired repeat is
                // dropped and then re-added below as a fresh entry. The break right after the
                // removal keeps the loop from advancing the iterator.
                if ((current - data.mSearchTime) < searchExpireMillis) {
                    data.mSearchCount++;
                    data.mSearchTime = current;
                    exist = true;
                } else {
                    historyDataList.remove(data);
                }
                break;
            }
        }
        // Because the list is ranked, this drops the lowest-ranked entry once more than 50 are
        // stored.
        if (historyDataList.size() > 50) {
            historyDataList.remove(historyDataList.size() - 1);
        }
        if (!exist) {
            historyDataList.add(current_history);
        }

        prefs.editor()
                .putString(bizId, GsonHolder.modelGson.toJson(historyDataList)).apply();
    }

    public void addSearchWord(final String bizId, final String historyWord) {
        Async.execute(() -> insertHistory(bizId, historyWord));
    }

    public synchronized void clearHistory(String bizId) {
        initPrefs();
        prefs.editor().putString(bizId, null).apply();
    }

    private void initPrefs() {
        if (prefs == null) {
            prefs = PreferenceHelper.get(KwaiApp.getAppContext(), "search_history");
        }
    }

    private static class HistoryComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareHistory((SearchHistoryData) o1, (SearchHistoryData) o2);
        }

        /**
         * Hot means seen within the age limit and at least the threshold count of times. Two hot
         * entries sort by count descending, with ties going to the newer one. A hot entry precedes
         * a cold one, and two cold entries sort newest first. For example, with threshold 3, a
         * two-day-old count of 5 beats today's count of 1 when both are within the limit.
         */
        public int compareHistory(SearchHistoryData prev, SearchHistoryData next) {
            long current = System.currentTimeMillis();
            if (((current - prev.mSearchTime) < searchExpireMillis)
                    && ((current - next.mSearchTime) < searchExpireMillis)
                    && (prev.mSearchCount >= searchCountThreshold)
                    && (next.mSearchCount >= searchCountThreshold)) {
                if (prev.mSearchCount == next.mSearchCount) {
                    return Long.compare(next.mSearchTime, prev.mSearchTime);
                } else {
                    return next.mSearchCount - prev.mSearchCount;
                }
            } else if (((current - prev.mSearchTime) < searchExpireMillis)
                    && (prev.mSearchCount >= searchCountThreshold)) {
                return -1;
            } else if (((current - next.mSearchTime) < searchExpireMillis)
                    && (next.mSearchCount >= searchCountThreshold)) {
                return 1;
            } else {
                return Long.compare(next.mSearchTime, prev.mSearchTime);
            }
        }
    }
}
