/*
 * Callbacks telling a page that the main view became visible or hidden.
 */
package com.valtalix.android.kinder.widget.viewpager;

public interface PageSelectListener {

    /**
     * 主界面可见
     */
    void onPageSelect();

    /**
     * 主界面不可见
     */
    void onPageUnSelect();

}
