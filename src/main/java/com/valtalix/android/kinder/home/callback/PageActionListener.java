/*
 * Callbacks that report a page reset and a named tab being changed or removed.
 */
package com.valtalix.android.kinder.home.callback;

public interface PageActionListener {
    void onReset();

    void onTabChanged(String name, boolean selected);

    void onTabRemoved(String name);
}
