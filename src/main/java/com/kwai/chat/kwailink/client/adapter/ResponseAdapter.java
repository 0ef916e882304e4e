/*
 * Binder stub bridging one request's remote result to a ResultListener. Responses that
 * PacketInterceptor.shouldIntercept flags go to PacketInterceptor.intercept together with the
 * listener instead of straight to onResponse, so the interceptor decides what the listener sees.
 * Failures are always forwarded unchanged. Unlike the other adapters, the listener is fixed at
 * construction.
 */
package com.kwai.chat.kwailink.client.adapter;

import android.os.RemoteException;

import com.kwai.chat.kwailink.ResponseCallback;
import com.kwai.chat.kwailink.client.PacketInterceptor;
import com.kwai.chat.kwailink.client.ResultListener;
import com.kwai.chat.kwailink.data.Packet;

public class ResponseAdapter extends ResponseCallback.Stub {
    private ResultListener listener;
    
    public ResponseAdapter(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Packet result) throws RemoteException {
        //返回成果
        if (null != listener) {
            if (PacketInterceptor.shouldIntercept(result)) {
                PacketInterceptor.intercept(result, listener);
            } else {
                listener.onResponse(result);
            }
        }
    }

    @Override
    public void onFailed(int reasonno, String reason) throws RemoteException {
        //返回失败
        if (null != listener) {
            listener.onFailed(reasonno, reason);
        }
    }
}
