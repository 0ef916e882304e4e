// Stand-in for the long-connection client's DNS resolver (outside library): the host's address through the system resolver.
package com.kwai.chat.kwailink.dns;

import java.net.InetAddress;

public class ServerAddressResolver {
    private static final ServerAddressResolver INSTANCE = new ServerAddressResolver();

    public static ServerAddressResolver getInstance() {
        return INSTANCE;
    }

    public String resolve(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
