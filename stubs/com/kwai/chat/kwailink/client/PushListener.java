// Stand-in for the long-connection client's PushListener (outside library).
package com.kwai.chat.kwailink.client;

public interface PushListener {
    void onUploadLog(String data);

    void onOtherPushNotifierData(String type, String data);
}
