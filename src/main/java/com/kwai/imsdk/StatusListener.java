/*
 * Lifecycle listener: start, finish with a success flag and error code, or cancel.
 */
package com.kwai.imsdk;

public interface StatusListener {

    void onStart();

    void onFinish(boolean success, int errorCode);

    void onCancel();
}
