/*
 * Process-wide mutable static settings whose defaults are: logging and tracing off, build mode
 * "debug", empty strings, code zero.
 */
package com.velbeno.utility.config;

public class AppConfig {
    public static boolean enableLog = false;
    public static boolean enableTrace = false;
    public static String appName = "";
    public static String buildMode = "debug";
    public static String channel = "";

    public static int code = 0;
    public static String userAgent = "";
}
