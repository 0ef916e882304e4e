/*
 * Declares the LogDelegate logging contract and a public static default instance. Each method of
 * that instance passes itself and its arguments to the matching LogDelegates static method.
 * Logging calls that go through Logger2.defaultLogger can be redirected by assigning a different
 * LogDelegate to that field.
 */
package com.velbeno.utility.log;

public class Logger2 {
    /**
     * Enabled, debug and tag state are exposed as get/set pairs. Each implementation decides
     * whether its setters keep anything.
     */
    public static interface LogDelegate {
        void logVerbose(String text);
        void setEnabled(boolean enabled);
        boolean isEnabled();

        void logInfo(String text);
        void setDebug(boolean debug);

        boolean isDebug();

        String getTag();
        void setTag(String tag);
        void logError(String text);
    }

    /*
    可以通过设置 Logger2.defaultLogger 替换日志函数
     */
    public static LogDelegate defaultLogger = new LogDelegate() {
        @Override
        public void logVerbose(String text) {
            // Passes this so that the static helper receives the calling delegate. The helper
            // currently ignores it.
            LogDelegates.logVerbose(this, text);
        }

        @Override
        public void setEnabled(boolean enabled) {
            LogDelegates.setEnabled(this, enabled);
        }

        @Override
        public boolean isEnabled() {
            return LogDelegates.isEnabled(this);
        }

        @Override
        public void logInfo(String text) {
            LogDelegates.logInfo(this, text);
        }

        @Override
        public void setDebug(boolean debug) {
            LogDelegates.setDebug(this, debug);
        }

        @Override
        public boolean isDebug() {
            return LogDelegates.isDebug(this);
        }

        @Override
        public String getTag() {
            return LogDelegates.getTag(this);
        }

        @Override
        public void setTag(String tag) {
            LogDelegates.setTag(this, tag);
        }

        @Override
        public void logError(String text) {
            LogDelegates.logError(this, text);
        }
    };
}
