/*
 * Holds observers in a list with no nulls and no duplicates (by equals) and lets callers visit
 * them last-added first. Every method is synchronized on the instance, so adds, removes and clears
 * from other threads wait while a visit runs.
 */
package com.valtalix.android.kinder.camera.util;

import java.util.ArrayList;
import java.util.List;

public class ObserverList<T> {

    public interface Visitor<T> {
        void visit(T observer);
    }

    private List<T> items = new ArrayList<>();

    public synchronized boolean add(T observer) {
        // Index -1 falls outside 0..size, so addAt appends to the end.
        return addAt(-1, observer);
    }


    private synchronized boolean addAt(int index, T observer) {
        boolean res = false;
        if (observer != null) {
            if (items == null)
                items = new ArrayList<>(6);
            // Adding an observer that is already present (by equals) is ignored and returns false.
            if (!items.contains(observer)) {
                if (index >= 0 && index <= items.size())
                    items.add(index, observer);
                else
                    items.add(observer);
                res = true;
            }
        }
        return res;
    }

    public synchronized boolean remove(T observer) {
        return observer != null && items != null && items.remove(observer);
    }

    /**
     * Walks from the last index down to 0, so the most recently appended observer is visited
     * first; the visitor runs while the lock is held.
     */
    public synchronized void forEachReversed(Visitor visitor) {
        if (visitor != null && items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                T item = items.get(i);
                if (item != null) {
                    visitor.visit(item);
                }
            }
        }
    }

    public synchronized void clear() {
        if (items != null)
            items.clear();
    }
}
