/*
 * Stores the played state of each voice message as a boolean in the private "audio_read"
 * preferences file. The key is the user id and message id joined with "_".
 */
package com.valtalix.android.kinder.message.audio;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;

/**
 * Remembers which received voice messages have been played, per sender and message client seq.
 */
public class AudioReadRecorder {

    private static final AudioReadRecorder INSTANCE = new AudioReadRecorder();

    public static AudioReadRecorder getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return KwaiApp.getAppContext().getSharedPreferences("audio_read", Context.MODE_PRIVATE);
    }

    public boolean isRead(String userId, String messageId) {
        // A message never marked reads as false.
        return prefs().getBoolean(userId + "_" + messageId, false);
    }

    public void markRead(String userId, String messageId) {
        // apply writes to disk in the background, but the in-memory preferences show the change at
        // once.
        prefs().edit().putBoolean(userId + "_" + messageId, true).apply();
    }
}
