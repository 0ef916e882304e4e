/*
 * Callback pair through which the live store reports an asynchronous result or error.
 */
package com.valtalix.android.kinder.home.store;

/**
 * 请求回调 - 数据类
 */

public interface DataCallback {
    void onDataSuccess(Object object);
    void onDataError(Throwable throwable);
}
