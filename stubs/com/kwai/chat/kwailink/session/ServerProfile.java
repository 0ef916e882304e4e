// Stand-in for the long-connection client's server address (outside library): host, port, protocol (1 = tcp) and server type.
package com.kwai.chat.kwailink.session;

public class ServerProfile {
    private final String host;
    private final int port;
    private final int protocol;
    private final int serverType;
    private String ip;

    public ServerProfile(String host, int port, int protocol, int serverType) {
        this.host = host;
        this.port = port;
        this.protocol = protocol;
        this.serverType = serverType;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getServerType() {
        return serverType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return host + ":" + port + " protocol=" + protocol + " type=" + serverType;
    }
}
