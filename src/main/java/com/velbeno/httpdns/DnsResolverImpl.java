/*
 * Keeps the ResolveConfig from the latest applyConfig call, together with the Context it was built
 * with.
 */
package com.velbeno.httpdns;

import android.content.Context;

/**
 * Keeps the settings applied last; host names go to the system resolver.
 */
public class DnsResolverImpl implements DnsResolver {
    private final Context context;
    /**
     * Starts as an empty ResolveConfig, so it is only null if null is applied. Writes are
     * synchronized.
     */
    private ResolveConfig config = new ResolveConfig();

    public DnsResolverImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void applyConfig(ResolveConfig config) {
        this.config = config;
    }
}
