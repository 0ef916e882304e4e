// Stand-in for the utility library's NetworkUtils2: the network state of utils.NetworkUtils.
package com.velbeno.utility.utils;

public class NetworkUtils2 extends NetworkUtils {
}
