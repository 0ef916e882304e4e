/*
 * Callbacks for one voice recording: permission denied, recording started, and recording finished
 * with the saved file path and its length.
 */
package com.valtalix.android.kinder.message.widget;

/**
 * Events of IMRecordButton's voice recording.
 */
public interface RecordEventListener {

    /** Recording needs the audio or storage permission, which is not granted yet. */
    void onPermissionDenied();

    void onRecordStart();

    /** seconds is the recorded length. */
    void onRecordFinish(String audioPath, int seconds);
}
