/*
 * Takes resolver settings through applyConfig; later resolution follows them.
 */
package com.velbeno.httpdns;

/**
 * Resolves host names for the network layer, under the settings last applied.
 */
public interface DnsResolver {
    void applyConfig(ResolveConfig config);
}
