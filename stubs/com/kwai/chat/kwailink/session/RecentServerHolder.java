// Stand-in for the long-connection client's memory of the last server that worked (outside library).
package com.kwai.chat.kwailink.session;

public interface RecentServerHolder {
    ServerProfile getRecentServer();
}
