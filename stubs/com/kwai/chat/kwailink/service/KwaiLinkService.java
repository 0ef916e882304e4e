// Stand-in for the long-connection client's Android service (outside library): hosts the link binder for the app.
package com.kwai.chat.kwailink.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.client.KwaiLinkClient;
import com.kwai.chat.kwailink.session.SessionManager;

public class KwaiLinkService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.attach(this);
        SessionManager.getInstance().setStateListener(new SessionManager.StateListener() {
            @Override
            public void onStateChanged(int oldState, int newState) {
                LinkServiceBinder.getInstance().notifyConnectStateChanged(oldState, newState);
            }
        });
        KwaiLinkClient.notifyServiceCreated();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return LinkServiceBinder.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
