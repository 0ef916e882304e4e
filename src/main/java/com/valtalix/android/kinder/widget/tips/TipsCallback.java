/*
 * Listener for tips events: retry, toggle, empty, error, show, hide and completion.
 */
package com.valtalix.android.kinder.widget.tips;

public interface TipsCallback {

    void onRetry();

    void onToggle(boolean checked, boolean isInit);

    void onEmpty();

    void onError();

    void onShow();

    void onHide();

    void onComplete(boolean isEmpty, Throwable error);

}
