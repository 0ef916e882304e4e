// Stand-in for the long-connection client's source of server lists (outside library).
package com.kwai.chat.kwailink.session;

import java.util.List;

public interface ServerListProvider {
    List<ServerProfile> getServerList();
}
