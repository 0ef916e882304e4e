/*
 * Keeps one process-wide configuration and identity: each init call replaces the configuration,
 * while the Identity is built only by the first call.
 */
package com.kwai.chat.config;

public class ConfigHolder {

    private static BaseConfig config = null;

    private static Identity instance = null;

    public static void init(int code, String name, BaseConfig config) {
        ConfigHolder.config = config;
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                // Checked again under the lock so that two racing first calls build only one
                // Identity; later code and name values are ignored.
                if (instance == null) {
                    instance = new Identity(code, name);
                }
            }
        }

    }
}
