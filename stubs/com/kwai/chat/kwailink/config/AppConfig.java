// Stand-in for the long-connection client's per-app server settings (outside library).
package com.kwai.chat.kwailink.config;

public class AppConfig {
    private final String host;
    private final int[] ports;

    public AppConfig(String host, int[] ports) {
        this.host = host;
        this.ports = ports;
    }

    public String getHost() {
        return host;
    }

    public int[] getPorts() {
        return ports;
    }
}
