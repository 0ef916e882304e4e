// Stand-in for the long-connection client's default server description (outside library): host, ports and backup addresses.
package com.kwai.chat.kwailink.config;

import java.util.ArrayList;
import java.util.List;

public class ServerInfo {
    private String host;
    private int[] ports = new int[0];
    private final List<String> backupIps = new ArrayList<>();

    public ServerInfo setHost(String host) {
        this.host = host;
        return this;
    }

    public ServerInfo setPorts(int[] ports) {
        this.ports = ports;
        return this;
    }

    public ServerInfo addBackupIp(String ip) {
        backupIps.add(ip);
        return this;
    }

    public String getHost() {
        return host;
    }

    public int[] getPorts() {
        return ports;
    }

    public List<String> getBackupIps() {
        return backupIps;
    }
}
