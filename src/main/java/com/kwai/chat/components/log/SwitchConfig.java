/*
 * Per-tag switches for muting a tag and for turning its logcat and file output on or off.
 */
package com.kwai.chat.components.log;

/**
 * Log开关配置类
 */
public interface SwitchConfig {
    void setMuted(boolean muted);
    boolean isMuted();


    void setLogcatEnabled(boolean enabled);
    boolean isLogcatEnabled();

    void setFileEnabled(boolean enabled);
    boolean isFileEnabled();
}
