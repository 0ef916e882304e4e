/*
 * Wraps a ConfigProvider in a Callable, and each call() asks the provider again for its current
 * config, so the value is read at call time rather than when the wrapper is created.
 */
package com.kwai.imsdk.internal;

import com.kwai.middleware.azeroth.configs.ConfigProvider;

import java.util.concurrent.Callable;

final class ConfigCallable implements Callable {
    private final ConfigProvider config;

    static Callable create(ConfigProvider config) {
        return new ConfigCallable(config);
    }

    private ConfigCallable(ConfigProvider config) {
        this.config = config;
    }

    @Override
    public Object call() {
        return this.config.getConfig();
    }
}
