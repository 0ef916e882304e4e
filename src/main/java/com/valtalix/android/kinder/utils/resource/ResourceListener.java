/*
 * Callbacks through which a download reports its progress and its outcome: success, failure with a
 * code and message, or cancellation.
 */
package com.valtalix.android.kinder.utils.resource;

/** Progress and outcome of a resource category download (see ResourceManager). */
public interface ResourceListener {
    void onProgress(float progress);

    void onSuccess();

    void onFailed(int code, String message);

    void onCanceled();
}
