// Stand-in for the Azeroth middleware's config manager: hands configs pushed for an SDK to its listeners.
package com.kwai.middleware.azeroth.configs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {

  public interface ConfigListener {
    void onConfigChanged(String config);
  }

  private final Map<String, List<ConfigListener>> listeners = new ConcurrentHashMap<>();

  public void registerListener(String sdkName, ConfigListener listener) {
    List<ConfigListener> list = listeners.get(sdkName);
    if (list == null) {
      list = new CopyOnWriteArrayList<>();
      listeners.put(sdkName, list);
    }
    list.add(listener);
  }

  /** Gives a config that arrived for the SDK to each of its listeners. */
  public void dispatch(String sdkName, String config) {
    List<ConfigListener> list = listeners.get(sdkName);
    if (list != null) {
      for (ConfigListener listener : list) {
        listener.onConfigChanged(config);
      }
    }
  }
}
