/*
 * Callbacks a page receives when it is shown or hidden.
 */
package com.valtalix.android.kinder.widget.viewpager;

public interface PageVisibilityListener {
    public void onPageShow();

    public void onPageHide();
}
