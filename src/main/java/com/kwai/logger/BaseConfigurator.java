/*
 * Receives the remote "obiwan" config from Azeroth's config manager and parses it as JSON into an
 * ObiwanConfig. The config section replaces the shared current settings, and the action section's
 * task list goes to the TaskCallback given to init. Listeners are registered per ConfigItem under
 * a lock. applyConfig notifies only the CHECK_INTERVAL listeners, and only when checkInterval
 * differs from the previous settings. getConfig returns whatever settings applyConfig last stored.
 */
package com.kwai.logger;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.logger.http.JsonHelper;
import com.kwai.logger.internal.TaskCallback;
import com.kwai.logger.model.ObiwanConfig;
import com.kwai.logger.utils.OptionalWrapper;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

public class BaseConfigurator {
    private static final Object lock = new Object();
    /**
     * One listener set per item, created on the first addListener for that item, so an item with
     * no registrations has no entry.
     */
    private static final EnumMap<ConfigItem, Set<ConfigListener>> listenersByItem =
            new EnumMap<>(ConfigItem.class);
    /**
     * Starts as a default Config so the first comparison in applyConfig has old values to compare
     * against; applyConfig only ever stores non-null configs.
     */
    private static ObiwanConfig.Config currentConfig = new ObiwanConfig.Config();

    public static void init(final TaskCallback callback) {
        Azeroth.get().getSdkRegistry().registerVersion("obiwan", "2.0.8");
        Azeroth.get().getConfigManager().registerListener("obiwan", s -> {
            Log.d("", "received config:" + s);
            // A null or empty payload is ignored, which keeps the previous settings and schedules
            // no tasks.
            if (!TextUtils.isEmpty(s)) {
                ObiwanConfig config;
                try {
                    config = JsonHelper.instance.fromJson(s, ObiwanConfig.class);
                } catch (Exception e) {
                    LogManager.logException("","parse start up config:",e);
                    config = new ObiwanConfig();
                }
                if (config.config != null) {
                    applyConfig(config.config);
                }
                if (config.action != null) {
                    callback.onTaskList(config.action.taskList);
                }
            }
        });

    }

    private static void applyConfig(final ObiwanConfig.Config newConfig) {
        // currentConfig is replaced before listeners fire, so a getConfig() call inside
        // onConfigChanged returns the new values.
        final ObiwanConfig.Config oldConfig = currentConfig;
        currentConfig = newConfig;
        // Example: an old interval of 60 and a new interval of 60 fire nothing, while 60 to 120
        // notifies each CHECK_INTERVAL listener once.
        if (newConfig.checkInterval != oldConfig.checkInterval) {
            for (ConfigListener listener :
                    OptionalWrapper.of(listenersByItem.get(ConfigItem.CHECK_INTERVAL))
                            .orElse(Collections.emptySet())) {
                listener.onConfigChanged();
            }
        }
    }

    public static ObiwanConfig.Config getConfig() {
        return currentConfig;
    }

    public static void addListener(ConfigItem configItem, ConfigListener listener) {
        // The lock serializes registrations, so two first-time adds for the same item cannot each
        // create and store their own set.
        synchronized (lock) {
            Set<ConfigListener> listeners = listenersByItem.get(configItem);
            if (listeners == null) {
                // A HashSet stores a listener that is added twice for the same item only once.
                listeners = new HashSet<>(4);
                listenersByItem.put(configItem, listeners);
            }
            listeners.add(listener);
        }
    }

    public enum ConfigItem {
        CHECK_INTERVAL,
        RETRY_DELAY
    }

    public interface ConfigListener {
        void onConfigChanged();
    }
}
