/*
 * Plain holder of one tag's flags: muted starts false, and logcat and file output start true. The
 * tag is stored at construction, and the setters only overwrite their flag, with no further effect
 * here.
 */
package com.kwai.chat.components.log;

/**
 * 按Tag来设置日志开关，Tag独立设置Logcat输出和File输出
 */
public final class TagSwitch implements SwitchConfig {
    private String tag;
    private boolean muted = false;
    private boolean logcatEnabled = true;
    private boolean fileEnabled = true;

    public TagSwitch(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    @Override
    public void setLogcatEnabled(boolean logcatEnabled) {
        this.logcatEnabled = logcatEnabled;
    }

    @Override
    public boolean isFileEnabled() {
        return fileEnabled;
    }

    @Override
    public void setFileEnabled(boolean fileEnabled) {
        this.fileEnabled = fileEnabled;
    }
}
