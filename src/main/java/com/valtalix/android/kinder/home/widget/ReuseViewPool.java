/*
 * Holds up to four views for reuse in first-in, first-out order. push appends a non-null view,
 * poll returns the oldest one or null when the pool is empty, and destroy empties the pool.
 */
package com.valtalix.android.kinder.home.widget;

import android.view.View;

import com.kwai.logger.LogManager;

import java.util.LinkedList;

public class ReuseViewPool {

    private LinkedList<View> freeViews;// 空闲
    private LinkedList<View> spareViews;// 预备

    private LinkedList<View> ugcItemViews;

    private ReuseViewPool() {
        freeViews = new LinkedList<>();
        ugcItemViews = new LinkedList<>();
        spareViews = new LinkedList<>();
    }

    public static ReuseViewPool create() {
        return new ReuseViewPool();
    }

    public void push(View view) {
        if (view != null) {
            LogManager.logInfo("jdoe", "ActivityReuseViewPool pushUgcItemView -- " + ugcItemViews.size());
            // Once four views are held, a further view is dropped and does not replace an older
            // one.
            if (ugcItemViews.size() < 4) {
                ugcItemViews.addLast(view);
            }
        }
    }

    public View poll() {
        if (ugcItemViews.size() > 0) {
            LogManager.logInfo("jdoe", "ActivityReuseViewPool pollUgcItemView -- " + freeViews.size());
            return ugcItemViews.pollFirst();
        }
        return null;
    }

    /**
     * Clears all three lists; the views in them are not otherwise touched.
     */
    public void destroy() {
        LogManager.logInfo("jdoe", "ActivityReuseViewPool destroy");
        if (freeViews != null) {
            freeViews.clear();
        }
        if (ugcItemViews != null) {
            ugcItemViews.clear();
        }
        if (spareViews != null) {
            spareViews.clear();
        }
    }

}
