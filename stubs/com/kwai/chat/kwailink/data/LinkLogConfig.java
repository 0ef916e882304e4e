// Stand-in for the long-connection client's log settings (outside library): folder, level mask, age and switch.
package com.kwai.chat.kwailink.data;

import java.io.File;

public class LinkLogConfig {
    private final File logDir;
    private int levelMask = 63;
    private long maxAgeMillis;
    private boolean enabled;

    public LinkLogConfig(File logDir) {
        this.logDir = logDir;
    }

    public File getLogDir() {
        return logDir;
    }

    public void setLevelMask(int levelMask) {
        this.levelMask = levelMask;
    }

    public int getLevelMask() {
        return levelMask;
    }

    public void setMaxAgeMillis(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
