/*
 * Callbacks from InputDetector for panel changes, emotion panel toggles, keyboard switches,
 * outgoing messages and emotion button taps.
 */
package com.valtalix.android.kinder.message.ui;

import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;

public interface InputDetectorListener {
    void onPanelStateChanged();

    void onEmotionPanelToggled(boolean shown);

    void onKeyboardShown();

    void onSendMessages(List<ChatMessage> messages);

    void onEmotionButtonClicked();
}
