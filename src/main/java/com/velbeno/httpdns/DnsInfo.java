/*
 * Immutable record of one resolution: the host, the address it resolved to, and whether that
 * address is still valid.
 */
package com.velbeno.httpdns;

/**
 * One resolved host: the address it gave and whether that address is still valid.
 */
public class DnsInfo {
    public final String host;
    public final String address;
    public final boolean valid;

    public DnsInfo(String host, String address, boolean valid) {
        this.host = host;
        this.address = address;
        this.valid = valid;
    }
}
