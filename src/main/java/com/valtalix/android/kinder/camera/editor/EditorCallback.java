/*
 * Callbacks for record failure, progress values and timestamped events.
 */
package com.valtalix.android.kinder.camera.editor;

public interface EditorCallback {

    void onRecordFailed();

    void onProgress(float progress);

    void onEvent(String eventType, long timestamp);
}
