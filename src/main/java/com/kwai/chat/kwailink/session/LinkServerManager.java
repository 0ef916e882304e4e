/*
 * Builds and walks an ordered list of link server candidates for connection attempts. getServers
 * rebuilds the list from the shuffled background server list, the configured link host and the
 * shuffled expand list, pairs each host with a configured port, and returns either the recently
 * recorded server alone or up to one entry per configured port. getNextServers then hands out
 * further entries from the same cursor after a failure, so getServers must run before it.
 * reportFailure re-resolves a host's address and, for protocol 1, stores the server through
 * ClientConfig as the recent server.
 */
package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import com.kwai.chat.kwailink.config.ClientConfig;
import com.kwai.chat.kwailink.debug.Logger2;
import com.kwai.chat.kwailink.dns.ServerAddressResolver;
import com.kwai.chat.kwailink.os.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkServerManager implements ServerSelector {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LinkServerManager serverMgr = new LinkServerManager();
    /**
     * Rebuilt by each getServers call and null until the first one, which getNextServers and
     * nextFallbackServer depend on having happened.
     */
    private List<ServerProfile> servers = null;
    /**
     * Cursor into servers: the index of the next entry to hand out. It is reset to 0 on rebuild
     * and only moved forward, by getServers and nextFallbackServer.
     */
    private int nextIndex = 0;

    public static LinkServerManager getInstance() {
        return serverMgr;
    }

    private LinkServerManager() {

    }

    // 重置服务器列表
    @Override
    public ServerProfile[] getServers(boolean isBackground) {
        int defaultNums = 1;

        // 重置服务器地址列表
        servers = new ArrayList<ServerProfile>();
        nextIndex = 0;
        // 加载系统配置中的端口列表
        int[] ports = ClientConfig.getInstance().getPorts();
        // The port count sets how many entries are returned per attempt when no recent server
        // applies; for example, 3 ports give an array of length 3.
        defaultNums = ports.length;

        // Set when the background list contains the recent server's host. That entry is then left
        // out of servers and the recent server is returned alone instead.
        boolean hasRecenly = false;
        ServerProfile recentServer = null;
        // 根据服务器地址获取最近的正确的地址
        RecentServerHolder recentServerHolder = ClientConfig.getInstance().getRecentServerHolder();
        if (recentServerHolder != null) {
            recentServer = recentServerHolder.getRecentServer();
        }

        // 后台通道扩张列表
        ServerListProvider provider = ClientConfig.getInstance().getServerListProvider();
        if (provider != null) {
            List<ServerProfile> addrs = provider.getServerList();
            if (addrs != null) {
                // 打乱链接顺序
                Collections.shuffle(addrs);
                ArrayList<ServerProfile> backgroundServers = new ArrayList<ServerProfile>();
                for (ServerProfile serverProfile : addrs) {
                    // Null entries are skipped. The host comparison here is case-sensitive, unlike
                    // the case-insensitive duplicate check in addServerIfAbsent.
                    if (serverProfile != null) {
                        if (recentServer != null) {
                            // 判断地址是否是已经缓存的地址
                            if (!TextUtils.isEmpty(serverProfile.getHost()) && serverProfile.getHost().equals(recentServer.getHost())) {
                                hasRecenly = true;
                                continue;
                            }
                        }
                        backgroundServers.add(serverProfile);
                    }
                }
                // Background hosts are added first, so they come before the configured link host
                // and the expand list.
                addServersWithPorts(backgroundServers, servers, ports);
            }
        }

        String linkServerHost = ClientConfig.getInstance().getLinkServerHost();
        if (!TextUtils.isEmpty(linkServerHost)) {
            // The configured link host always uses the first port. It is dropped if a background
            // host already matches it, ignoring case.
            addServerIfAbsent(new ServerProfile(linkServerHost, ports[0], 1, 4), servers);
        }

        // 通道扩张列表地址
        List<ServerProfile> expServerPortArr = ClientConfig.getInstance().getExpandServerList();

        if (expServerPortArr != null) {
            // 打乱链接顺序
            Collections.shuffle(expServerPortArr);
            // Expand hosts are appended last, after hosts already present are filtered out.
            addServersWithPorts(expServerPortArr, servers, ports);
        }

        // 重置服务器地址列表结束
        // 如果后台扩张列表有最近一次通道，那么就取这个通道
        ServerProfile[] currentServers = null;
        // Example: with recent host a and background list [a, b], the result is [recent] only,
        // while servers keeps b and the rest for getNextServers.
        if (hasRecenly) {
            currentServers = new ServerProfile[]{recentServer};
            Logger2.info("LinkSerMgr", "reset isBackgroud = " + isBackground + ",has recently tcp server" + recentServer);
        } else {
            // 获取currentServers，此时servers已经重置过
            currentServers = new ServerProfile[defaultNums];
            int coutNum = 0;
            // 获取servers的第一个条数，给currentServers
            while (coutNum < currentServers.length && nextIndex < servers.size()) {
                currentServers[coutNum++] = servers.get(nextIndex++);
            }

            for (int i = 0; i < currentServers.length; i++) {
                Logger2.info("LinkSerMgr", "reset isBackgroud = " + isBackground + ",has no recently server, "
                        + "so try " + defaultNums + ",server No." + i + ":" + currentServers[i]);
            }
        }

        return currentServers;
    }

    /**
     * The same count getServers uses for its batch size, read fresh from ClientConfig.
     */
    private int getServerCount() {
        int[] ports = ClientConfig.getInstance().getPorts();
        return ports.length;
    }

    // 获取下一个服务器地址
    @Override
    public ServerProfile[] getNextServers(ServerProfile serverProfile, int failReason) {
        // Stays null, meaning nothing to try, when the failed profile is null, the network is
        // down, its protocol is not 1, or the list is used up.
        ServerProfile[] currentServers = null;
        // 获取下一个服务器
        if (serverProfile == null) {
            Logger2.error("LinkSerMgr", "getNext, serverProfile == null!!!");
        } else if (!NetworkUtil.instance.isNetworkAvailable()) {
            Logger2.error("LinkSerMgr", "getNext, Network is not available!!!");
        } else {
            int defaultNums = getServerCount();
            Logger2.info("LinkSerMgr", "getNext, failserver info:" + serverProfile + ",failReason = " + failReason);

            if (serverProfile.getProtocol() == 1) {
                int serverType = serverProfile.getServerType();
                // A failed server of type 3 gets a full batch of port-count entries from the
                // cursor. Slots past the end of the list are null.
                if (serverType == 3) {
                    // 如果去了后台扩张通道却还是链接失败，补重试一次
                    currentServers = new ServerProfile[defaultNums];

                    for (int i = 0; i < currentServers.length; i++) {
                        currentServers[i] = nextFallbackServer();
                        Logger2.info("LinkSerMgr", "getNext, recently tcp failed, and has no rencently http server,"
                                + "so try " + defaultNums + ", server No." + i + ":" + currentServers[i]);
                    }
                } else {
                    // In every other case, one entry is handed out per failure until the cursor
                    // reaches the end.
                    if (nextIndex == servers.size()) {
                        // 如果nextIndex已经等于列表的长度，就提示暂无tcp服务器
                        Logger2.info("LinkSerMgr", "getNext no tcp server to try");
                        currentServers = null;
                    } else {
                        currentServers = new ServerProfile[1];
                        currentServers[0] = nextFallbackServer();
                        Logger2.info("LinkSerMgr", "getNext get tcp server," + currentServers[0]);
                    }
                }
            }
        }
        return currentServers;
    }

    // 重新解析服务器地址，TCP 服务器记录为最近一次服务器
    @Override
    public boolean reportFailure(ServerProfile serverProfile) {
        // Returns true only for protocol-1 profiles, after recording them. Other profiles only get
        // their IP refreshed.
        boolean success = false;
        if (serverProfile != null) {
            // The address is resolved again from the host and written back onto the caller's
            // profile object.
            serverProfile.setIp(ServerAddressResolver.getInstance().resolve(serverProfile.getHost()));
            if (serverProfile.getProtocol() == 1) {
                // 记录最近一次服务器
                ClientConfig.getInstance().setRecentServer(new ServerProfile(serverProfile.getHost(), serverProfile.getPort(), serverProfile.getProtocol(),
                        3));
                success = true;
            }

        }

        return success;
    }

    private ServerProfile nextFallbackServer() {
        // Returns null once the cursor has passed every entry, without moving nextIndex further.
        if (nextIndex >= servers.size()) {
            return null;
        }
        return servers.get(nextIndex++);
    }

    // 每个地址按端口轮换组合，第 i 轮从第 i 个端口开始
    private void addServersWithPorts(List<ServerProfile> source, List<ServerProfile> target, int[] ports) {
        // Round i pairs host j with ports[(i + j) % ports.length]. For example, with ports [p0,
        // p1] and i = 1, host 0 gets p1 and host 1 gets p0. Entries whose host is already in
        // target are not added.
        for (int i = 0; i < ports.length; i++) {
            for (int j = 0, portIndex = i; j < source.size(); j++, portIndex++) {
                addServerIfAbsent(new ServerProfile(source.get(j).getHost(), ports[portIndex % ports.length], 1, 1), target);
            }
        }
    }

    private static void addServerIfAbsent(ServerProfile server, List<ServerProfile> servers) {
        // A null list, null server or null host means nothing is added.
        if (servers == null || server == null || server.getHost() == null) {
            return;
        }
        boolean exists = false;
        for (int i = 0; i < servers.size(); i++) {
            // Uniqueness is by host alone, compared ignoring case, so a second entry for the same
            // host on another port is dropped.
            if (server.getHost().equalsIgnoreCase(servers.get(i).getHost())) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            servers.add(server);
        }
    }
}
