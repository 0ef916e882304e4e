/*
 * Binder stub that turns a raw push string into a PushMessage and routes it to a PushListener:
 * messages flagged as upload-log requests go to onUploadLog with their data, and every other
 * message goes to onOtherPushNotifierData with its type and data.
 */
package com.kwai.chat.kwailink.client.adapter;

import android.os.RemoteException;
import android.text.TextUtils;

import com.kwai.chat.kwailink.PushCallback;
import com.kwai.chat.kwailink.client.PushListener;
import com.kwai.chat.kwailink.data.PushMessage;

public class PushAdapter extends PushCallback.Stub {
    private PushListener listener;

    public PushAdapter(PushListener listener) {
        this.listener = listener;
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPush(String data) throws RemoteException {
        // Null or empty strings are dropped before parsing, and any parsed message is dropped when
        // no listener is set.
        if (!TextUtils.isEmpty(data)) {
            PushMessage message = new PushMessage(data);
            if (message != null && listener != null) {
                if (message.isUploadLog()) {
                    listener.onUploadLog(message.getData());
                } else {
                    listener.onOtherPushNotifierData(message.getType(), message.getData());
                }
            }
        }
    }
}
