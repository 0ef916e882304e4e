// Stand-in for the long-connection client's network state (outside library): connectivity through ConnectivityManager.
package com.kwai.chat.kwailink.os;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kwai.chat.kwailink.base.AppContext;

public class NetworkUtil {
    public static final NetworkUtil instance = new NetworkUtil();

    private NetworkInfo activeInfo() {
        Context context = AppContext.getContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }
}
