// Stand-in for the Azeroth middleware's ConfigProvider: gives an SDK its current config.
package com.kwai.middleware.azeroth.configs;

public interface ConfigProvider<T> {
  T getConfig();
}
