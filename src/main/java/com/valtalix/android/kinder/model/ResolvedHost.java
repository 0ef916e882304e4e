/*
 * Immutable result of resolving a host name: the host, the chosen address, optional DNS details
 * and a validity flag.
 */
package com.valtalix.android.kinder.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velbeno.httpdns.DnsInfo;

public class ResolvedHost {
    @NonNull
    public final String host;
    @NonNull
    public final String address;
    @Nullable
    public final DnsInfo dnsInfo;
    public final boolean valid;

    public ResolvedHost(@NonNull String host, @NonNull String address,
                        @Nullable DnsInfo dnsInfo, boolean valid) {
        this.host = host;
        this.address = address;
        this.dnsInfo = dnsInfo;
        this.valid = valid;
    }

    /**
     * Equality and hashCode compare only address, so two results that share an address are equal
     * even if their host, dnsInfo or valid differ. Such results also collapse to one entry when
     * used in a set or as a map key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ResolvedHost)) {
            return false;
        } else {
            ResolvedHost other = (ResolvedHost) obj;
            return address != null ? address.equals(other.address) : other.address == null;
        }
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }
}
