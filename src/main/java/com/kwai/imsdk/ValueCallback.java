/*
 * Subclasses must implement onSuccess; overriding the three-argument onError is optional, since
 * the default does nothing.
 */
package com.kwai.imsdk;

import android.support.annotation.Nullable;

/**
 * onSuccess may receive null; the three-argument onError does nothing by default and is separate
 * from ErrorCallback's.
 */
public abstract class ValueCallback<T> implements ErrorCallback {
    public abstract void onSuccess(@Nullable T value);

    public void onError(int errorCode, String errorMsg, T data) {

    }
}
