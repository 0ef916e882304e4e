// Stand-in for the Kwai player's config (not in the first commit): player options as key/value pairs.
package com.kwai.player;

import java.util.HashMap;
import java.util.Map;

public class KwaiPlayerConfig {

    private final Map<String, Object> options = new HashMap<>();

    public void setOption(String key, Object value) {
        options.put(key, value);
    }

    public Object getOption(String key) {
        return options.get(key);
    }
}
