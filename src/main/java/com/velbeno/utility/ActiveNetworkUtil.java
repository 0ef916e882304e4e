package com.velbeno.utility;

/**
 * The network checks of {@link NetworkUtils}, under the name some callers use.
 */
public class ActiveNetworkUtil extends NetworkUtils {
}
