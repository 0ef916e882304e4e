// Stand-in for the long-connection client's runtime context (outside library): what init hands the link, plus its threads and preferences.
package com.kwai.chat.kwailink.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kwai.chat.components.async.handler.CustomHandlerThread;
import com.kwai.chat.kwailink.config.ClientConfig;
import com.kwai.chat.kwailink.config.ServerInfo;
import com.kwai.chat.kwailink.data.AppInfo;
import com.kwai.chat.kwailink.data.DeviceInfoProvider;
import com.kwai.chat.kwailink.data.LinkLogConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppContext {
    public static final int KWAI_LINK_VERSION = 237;
    public static final String LINK_VERSION = "2.3.7";
    public static final String SDK_VERSION = "2.8.0.98";

    private static volatile Context context;
    private static volatile AppInfo clientAppInfo;
    private static volatile DeviceInfoProvider deviceInfoProvider;
    private static volatile LinkGlobalConfig globalConfig;
    private static volatile LinkLogConfig logConfig;
    private static volatile LinkConfig linkConfig;
    private static volatile long instanceId;
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    private static CustomHandlerThread workerThread;

    public static void init(LinkGlobalConfig global, AppInfo appInfo, DeviceInfoProvider deviceInfo,
            ServerInfo serverInfo, LinkLogConfig log, LinkConfig link) {
        globalConfig = global;
        context = global.getContext();
        clientAppInfo = appInfo;
        deviceInfoProvider = deviceInfo;
        logConfig = log;
        linkConfig = link;
        ClientConfig.getInstance().setServerInfo(serverInfo);
    }

    /** Sets only the context, for a link service that starts before the SDK's init. */
    public static void attach(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static AppInfo getClientAppInfo() {
        return clientAppInfo;
    }

    public static void setClientAppInfo(AppInfo appInfo) {
        clientAppInfo = appInfo;
    }

    public static DeviceInfoProvider getDeviceInfoProvider() {
        return deviceInfoProvider;
    }

    public static LinkGlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public static LinkLogConfig getLogConfig() {
        return logConfig;
    }

    public static LinkConfig getLinkConfig() {
        return linkConfig;
    }

    public static int getAppId() {
        return clientAppInfo != null ? clientAppInfo.getAppId() : 0;
    }

    public static long getInstanceId() {
        return instanceId;
    }

    public static void setInstanceId(long id) {
        instanceId = id;
    }

    public static int getKwaiLinkVersion() {
        return KWAI_LINK_VERSION;
    }

    public static String getLinkVersion() {
        return LINK_VERSION;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static int getBindFlags() {
        return Context.BIND_AUTO_CREATE;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    public static synchronized CustomHandlerThread getWorkerThread() {
        if (workerThread == null) {
            workerThread = new CustomHandlerThread("KwaiLinkWorker");
        }
        return workerThread;
    }

    public static Preferences getPreferences() {
        return new Preferences(context.getSharedPreferences("kwailink", Context.MODE_PRIVATE));
    }

    public static NetworkState getNetworkState() {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return new NetworkState(info != null && info.isConnected() ? info.getType() + 1 : 0);
    }

    /** The link's stored settings. */
    public static class Preferences {
        private final SharedPreferences prefs;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void saveAppId(String appId) {
            prefs.edit().putString("app_id", appId).apply();
        }

        public String getAppId() {
            return prefs.getString("app_id", "");
        }
    }

    /** The active network: 0 none, otherwise ConnectivityManager's type plus one. */
    public static class NetworkState {
        private final int type;

        NetworkState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
