package com.velbeno.httpdns;

/**
 * Settings a DnsResolver applies.
 */
public class ResolveConfig {
}
