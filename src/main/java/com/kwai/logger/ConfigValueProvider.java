/*
 * Adapts a LogConfig to Azeroth's ValueProvider, so that each getValue call returns the debug flag
 * read anew through isDebugBuild. LogManager.init hands one to HttpClient.
 */
package com.kwai.logger;

import com.kwai.middleware.azeroth.provider.ValueProvider;

final class ConfigValueProvider implements ValueProvider {
    private final LogConfig config;

    private ConfigValueProvider(LogConfig config) {
        this.config = config;
    }

    static ValueProvider of(LogConfig config) {
        return new ConfigValueProvider(config);
    }

    @Override
    public Object getValue() {
        return config.isDebugBuild();
    }
}
