// Stand-in for the long-connection client's server settings (outside library): the link host and ports are settings
// (preferences "kwailink", keys "link_host" and "link_port"; by default this machine), plus the last good server.
package com.kwai.chat.kwailink.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.session.RecentServerHolder;
import com.kwai.chat.kwailink.session.ServerListProvider;
import com.kwai.chat.kwailink.session.ServerProfile;

import java.util.List;

public class ClientConfig implements RecentServerHolder {
    public static final String PREFS = "kwailink";
    public static final String KEY_HOST = "link_host";
    public static final String KEY_PORT = "link_port";
    public static final String DEFAULT_HOST = "127.0.0.1";

    private static final ClientConfig INSTANCE = new ClientConfig();

    private volatile ServerInfo serverInfo = new ServerInfo();
    private volatile AppConfig appConfig;
    private volatile String appId;
    private volatile ServerProfile recentServer;

    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        if (serverInfo != null) {
            this.serverInfo = serverInfo;
        }
    }

    private SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    /** The host setting, or this machine when none is set. */
    public String getLinkServerHost() {
        SharedPreferences prefs = prefs();
        String host = prefs != null ? prefs.getString(KEY_HOST, null) : null;
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }

    /** The port setting, else the app's or the default server's ports. */
    public int[] getPorts() {
        SharedPreferences prefs = prefs();
        int port = prefs != null ? prefs.getInt(KEY_PORT, 0) : 0;
        if (port > 0) {
            return new int[] {port};
        }
        if (appConfig != null && appConfig.getPorts() != null && appConfig.getPorts().length > 0) {
            return appConfig.getPorts();
        }
        int[] ports = serverInfo.getPorts();
        return ports != null && ports.length > 0 ? ports : new int[] {443};
    }

    /** Extra servers beyond the host setting: none, as the host is a setting. */
    public List<ServerProfile> getExpandServerList() {
        return null;
    }

    public RecentServerHolder getRecentServerHolder() {
        return this;
    }

    public ServerListProvider getServerListProvider() {
        return null;
    }

    @Override
    public ServerProfile getRecentServer() {
        return recentServer;
    }

    public void setRecentServer(ServerProfile server) {
        recentServer = server;
    }

    public boolean isCurrentAppId(String id) {
        return TextUtils.equals(appId, id);
    }

    public void setAppId(String id) {
        appId = id;
    }

    public void setAppConfig(AppConfig config) {
        appConfig = config;
    }

    public void reset() {
        recentServer = null;
        appConfig = null;
    }
}
